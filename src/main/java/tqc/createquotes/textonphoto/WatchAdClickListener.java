/*
 * Handles the watermark dialog's watch-ad choice. If the application already holds a rewarded ad,
 * it is shown at once with the editor's reward callbacks. Otherwise the flags are reset, a
 * non-cancelable progress dialog with a Cancel button appears, and a fresh rewarded ad is
 * requested, which RewardAdCallback shows on arrival unless Cancel was pressed. The watermark
 * dialog is dismissed in both cases.
 */
package tqc.createquotes.textonphoto;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;

import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.AdRequest;

import app.ui.EditRewardEarnedListener;
import app.ui.EditRewardedAdCallback;

public class WatchAdClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final SaveShareListener listener;

    public void onClick(View view) {
        RewardedAd rewardedAd = this.listener.activity.app.getRewardedAd();
        if (rewardedAd != null) {
            rewardedAd.setFullScreenContentCallback(new EditRewardedAdCallback(this.listener.activity));
            rewardedAd.show(this.listener.activity, new EditRewardEarnedListener(this.listener.activity));
        } else {
            this.listener.activity.rewardUnlocked = false;
            // cancelled must be false before the request starts, because RewardAdCallback reads it
            // when the ad arrives, and a true value left over from an earlier cancel would stop
            // the new ad from showing.
            this.listener.activity.cancelled = false;
            this.listener.activity.progressDialog = new ProgressDialog(this.listener.activity);
            this.listener.activity.progressDialog.setMessage(this.listener.activity.getString(R.string.reward_title));
            this.listener.activity.progressDialog.setCancelable(false);
            this.listener.activity.progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, this.listener.activity.getString(R.string.cancel), new ProgressCancelListener(this));
            this.listener.activity.progressDialog.show();
            RewardedAd.load(this.listener.activity, this.listener.activity.getString(R.string.appid_reward), new AdRequest.Builder().build(), new RewardAdCallback(this));
        }

        this.dialog.dismiss();
    }


    public WatchAdClickListener(SaveShareListener listener, Dialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

}
