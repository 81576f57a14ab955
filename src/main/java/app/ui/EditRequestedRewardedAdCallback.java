/*
 * Rewarded-ad callback for the edit screen. After dismissal with rewardUnlocked set, it saves the
 * edited image and wraps shareFile in a FileProvider uri. One second later it opens
 * QuotePersonalisation with that uri. Every dismissal then requests the next rewarded ad. If the
 * ad fails to show, it clears the unlock, closes any progress dialog and shows a toast. It then
 * shows a loaded interstitial, or returns the screen to the share step itself.
 */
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
        // The activity is reached through rewardCallback.watchListener.listener. The
        // personalisation screen opens only when rewardUnlocked is set.
        if (this.rewardCallback.watchListener.listener.activity.rewardUnlocked) {
            // The bar stays visible through the save and the one-second delay and is hidden only
            // after startActivity.
            EditActivity.loadingBar.setVisibility(View.VISIBLE);
            // saveTempImage runs first so shareFile names the image just written. The authority is
            // the package name plus ".fileprovider", which must match the app's declared provider
            // or getUriForFile throws.
            this.rewardCallback.watchListener.listener.activity.saveTempImage();
            final Uri uri = FileProvider.getUriForFile(this.rewardCallback.watchListener.listener.activity, this.rewardCallback.watchListener.listener.activity.getApplicationContext().getPackageName() + ".fileprovider", this.rewardCallback.watchListener.listener.activity.shareFile);
            // new Handler() binds to the calling thread's looper, and the Runnable runs on that
            // thread after 1000 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent i = new Intent(EditRequestedRewardedAdCallback.this.rewardCallback.watchListener.listener.activity, QuotePersonalisation.class);
                    // The uri travels as a string under "uri", so the receiving screen has to
                    // parse it back into a Uri.
                    i.putExtra("uri", uri.toString());
                    EditRequestedRewardedAdCallback.this.rewardCallback.watchListener.listener.activity.startActivity(i);
                    EditActivity.loadingBar.setVisibility(View.GONE);
                }
            }, 1000);
        }
        // Outside the if, so a new rewarded ad is requested after every dismissal, whether or not
        // the reward was earned.
        this.rewardCallback.watchListener.listener.activity.app.loadRewardedAd();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        EditActivity edit = this.rewardCallback.watchListener.listener.activity;
        // Resetting the unlock here means a dismissal arriving later finds it false and does not
        // open the personalisation screen.
        edit.rewardUnlocked = false;
        // The dialog is closed only when it exists and is still on screen; null or already closed
        // dialogs are skipped.
        if (edit.progressDialog != null && edit.progressDialog.isShowing()) {
            edit.progressDialog.dismiss();
        }
        Toast.makeText(this.rewardCallback.watchListener.listener.activity, "Failed To Load Ad...", Toast.LENGTH_SHORT).show();
        // With an interstitial already loaded, it is shown in place of the rewarded ad and the
        // method returns, so the restore steps below run only when none is loaded.
        if (this.rewardCallback.watchListener.listener.activity.app.interstitialAd != null) {
            EditActivity.showInterstitial(this.rewardCallback.watchListener.listener.activity, this.rewardCallback.watchListener.listener.activity.app.interstitialAd);
            return;
        }
        // Same restore sequence as EditAdCallback: logo shown, share panel in, option panel out,
        // then a fresh interstitial request.
        this.rewardCallback.watchListener.listener.activity.logoView.setVisibility(View.VISIBLE);
        this.rewardCallback.watchListener.listener.activity.slideIn(this.rewardCallback.watchListener.listener.activity.sharePanel);
        this.rewardCallback.watchListener.listener.activity.slideAnimate(this.rewardCallback.watchListener.listener.activity.optionPanel, false);
        this.rewardCallback.watchListener.listener.activity.app.loadInterstitialAd();
    }

    public EditRequestedRewardedAdCallback(RewardAdCallback rewardCallback) {
        this.rewardCallback = rewardCallback;
    }

    @Override
    public void onAdShowedFullScreenContent() {
    }

    private final RewardAdCallback rewardCallback;
}
