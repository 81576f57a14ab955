/*
 * Rewarded-ad callback that holds EditActivity directly. After dismissal with rewardUnlocked set,
 * it saves the image and builds a FileProvider uri for shareFile. One second later it opens
 * QuotePersonalisation with that uri, and every dismissal then requests a new rewarded ad. A
 * failed show clears the unlock and shows a loaded interstitial if there is one; otherwise it
 * restores the share step itself.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;

import androidx.core.content.FileProvider;

import tqc.createquotes.textonphoto.EditActivity;
import tqc.createquotes.textonphoto.QuotePersonalisation;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.AdError;

public class EditRewardedAdCallback extends FullScreenContentCallback {
    @Override
    public void onAdDismissedFullScreenContent() {
        if (this.activity.rewardUnlocked) {
            EditActivity.loadingBar.setVisibility(View.VISIBLE);
            this.activity.saveTempImage();
            // The uri is built before the delay, so the delayed Runnable only carries it into the
            // intent as a string extra.
            final Uri uri = FileProvider.getUriForFile(this.activity, this.activity.getApplicationContext().getPackageName() + ".fileprovider", this.activity.shareFile);
            // A 1000 ms delay on the calling thread's looper; loadingBar is hidden only once the
            // new screen has been started.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent i = new Intent(EditRewardedAdCallback.this.activity, QuotePersonalisation.class);
                    i.putExtra("uri", uri.toString());
                    EditRewardedAdCallback.this.activity.startActivity(i);
                    EditActivity.loadingBar.setVisibility(View.GONE);
                }
            }, 1000);
        }
        // Runs on every dismissal, unlocked or not, so a rewarded ad is always being prepared for
        // the next request.
        this.activity.app.loadRewardedAd();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // Clears the unlock so a later onAdDismissedFullScreenContent() cannot open the
        // personalisation screen.
        this.activity.rewardUnlocked = false;
        // logoView is shown before the branch, so it also appears on the interstitial path; the
        // fallback sets it again.
        this.activity.logoView.setVisibility(View.VISIBLE);
        // With an interstitial loaded, it is shown and the method returns; the share-step restore
        // below runs only when none is loaded.
        if (this.activity.app.interstitialAd != null) {
            EditActivity.showInterstitial(this.activity, this.activity.app.interstitialAd);
            return;
        }
        this.activity.logoView.setVisibility(View.VISIBLE);
        this.activity.slideIn(this.activity.sharePanel);
        this.activity.slideAnimate(this.activity.optionPanel, false);
        this.activity.app.loadInterstitialAd();
    }

    @Override
    public void onAdShowedFullScreenContent() {
    }

    public EditRewardedAdCallback(EditActivity activity) {
        this.activity = activity;
    }

    private final EditActivity activity;
}
