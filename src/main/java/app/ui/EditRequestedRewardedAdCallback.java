package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import tqc.createquotes.textonphoto.EditActivity;
import tqc.createquotes.textonphoto.RewardAdCallback;
import tqc.createquotes.textonphoto.QuotePersonalisation;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.AdError;

public class EditRequestedRewardedAdCallback extends FullScreenContentCallback {
    @Override
    public void onAdDismissedFullScreenContent() {
        // The activity is reached through holder.watchListener.listener. The personalisation
        // screen opens only when rewardUnlocked is set.
        if (this.holder.watchListener.listener.activity.rewardUnlocked) {
            EditActivity.loadingBar.setVisibility(View.VISIBLE);
            this.holder.watchListener.listener.activity.saveTempImage();
            // shareFile must already be set by saveTempImage. The URI is built from it without a
            // null check.
            final Uri uri = FileProvider.getUriForFile(this.holder.watchListener.listener.activity, this.holder.watchListener.listener.activity.getApplicationContext().getPackageName() + ".fileprovider", this.holder.watchListener.listener.activity.shareFile);
            // Handler() uses the current thread's looper. The launch waits 1000 ms while the
            // loading bar stays visible.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent i = new Intent(EditRequestedRewardedAdCallback.this.holder.watchListener.listener.activity, QuotePersonalisation.class);
                    i.putExtra("uri", uri.toString());
                    EditRequestedRewardedAdCallback.this.holder.watchListener.listener.activity.startActivity(i);
                    EditActivity.loadingBar.setVisibility(View.GONE);
                }
            }, 1000);
        }
        // A new rewarded ad is requested on every call, unlocked or not.
        this.holder.watchListener.listener.activity.app.loadRewardedAd();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        EditActivity edit = this.holder.watchListener.listener.activity;
        // The unlock is cleared first so no later path opens the personalisation screen.
        edit.rewardUnlocked = false;
        // Dismisses only when the dialog exists and is showing.
        if (!(edit.progressDialog == null || !this.holder.watchListener.listener.activity.progressDialog.isShowing())) {
            this.holder.watchListener.listener.activity.progressDialog.dismiss();
        }
        Toast.makeText(this.holder.watchListener.listener.activity, "Failed To Load Ad...", Toast.LENGTH_SHORT).show();
        // A ready interstitial is shown and the method returns, skipping the share-panel swap
        // below.
        if (this.holder.watchListener.listener.activity.app.interstitialAd != null) {
            EditActivity.showInterstitial(this.holder.watchListener.listener.activity, this.holder.watchListener.listener.activity.app.interstitialAd);
            return;
        }
        this.holder.watchListener.listener.activity.logoView.setVisibility(View.VISIBLE);
        this.holder.watchListener.listener.activity.slideIn(this.holder.watchListener.listener.activity.sharePanel);
        this.holder.watchListener.listener.activity.slideAnimate(this.holder.watchListener.listener.activity.optionPanel, false);
        this.holder.watchListener.listener.activity.app.loadInterstitialAd();
    }

    public EditRequestedRewardedAdCallback(RewardAdCallback holder) {
        this.holder = holder;
    }

    @Override
    public void onAdShowedFullScreenContent() {
    }

    private final RewardAdCallback holder;
}
