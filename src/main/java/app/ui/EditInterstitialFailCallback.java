package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import tqc.createquotes.textonphoto.EditActivity;
import tqc.createquotes.textonphoto.EditActivity.PersonaliseClickListener.RewardPromptCallback.RewardAdCallback;
import tqc.createquotes.textonphoto.QuotePersonalisation;

public class EditInterstitialFailCallback extends c.b.b.b.a.k {
    @Override
    public void a() {
        // The activity is reached through holder.outerCallback.outerListener. The personalisation
        // screen opens only when rewardUnlocked is set.
        if (this.holder.outerCallback.outerListener.activity.rewardUnlocked) {
            EditActivity.loadingBar.setVisibility(View.VISIBLE);
            this.holder.outerCallback.outerListener.activity.saveTempImage();
            // shareFile must already be set by saveTempImage. The URI is built from it without a
            // null check.
            final Uri uri = FileProvider.getUriForFile(this.holder.outerCallback.outerListener.activity, this.holder.outerCallback.outerListener.activity.getApplicationContext().getPackageName() + ".fileprovider", this.holder.outerCallback.outerListener.activity.shareFile);
            // Handler() uses the current thread's looper. The launch waits 1000 ms while the
            // loading bar stays visible.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent i = new Intent(EditInterstitialFailCallback.this.holder.outerCallback.outerListener.activity, QuotePersonalisation.class);
                    i.putExtra("uri", uri.toString());
                    EditInterstitialFailCallback.this.holder.outerCallback.outerListener.activity.startActivity(i);
                    EditActivity.loadingBar.setVisibility(View.GONE);
                }
            }, 1000);
        }
        // A new rewarded ad is requested on every call, unlocked or not.
        this.holder.outerCallback.outerListener.activity.app.loadRewardedAd();
    }

    @Override
    public void b(c.b.b.b.a.a_2 adError) {
        EditActivity edit = this.holder.outerCallback.outerListener.activity;
        // The unlock is cleared first so no later path opens the personalisation screen.
        edit.rewardUnlocked = false;
        // Dismisses only when the dialog exists and is showing.
        if (!(edit.progressDialog == null || !this.holder.outerCallback.outerListener.activity.progressDialog.isShowing())) {
            this.holder.outerCallback.outerListener.activity.progressDialog.dismiss();
        }
        Toast.makeText(this.holder.outerCallback.outerListener.activity, "Failed To Load Ad...", Toast.LENGTH_SHORT).show();
        // A ready interstitial is shown and the method returns, skipping the share-panel swap
        // below.
        if (this.holder.outerCallback.outerListener.activity.app.interstitialAd != null) {
            EditActivity.showInterstitial(this.holder.outerCallback.outerListener.activity, this.holder.outerCallback.outerListener.activity.app.interstitialAd);
            return;
        }
        this.holder.outerCallback.outerListener.activity.logoView.setVisibility(View.VISIBLE);
        this.holder.outerCallback.outerListener.activity.slideIn(this.holder.outerCallback.outerListener.activity.sharePanel);
        this.holder.outerCallback.outerListener.activity.slideAnimate(this.holder.outerCallback.outerListener.activity.optionPanel, false);
        this.holder.outerCallback.outerListener.activity.app.loadInterstitialAd();
    }

    public EditInterstitialFailCallback(RewardAdCallback holder) {
        this.holder = holder;
    }

    @Override
    public void c() {
    }

    private final RewardAdCallback holder;
}
