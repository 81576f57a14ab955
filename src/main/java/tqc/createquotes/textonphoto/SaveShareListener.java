/*
 * Click handler for the editor's done button and the entry point of the save flow. It does nothing
 * until a photo is loaded, then hides selection handles and closes any open colour, font or text
 * panel. With the reward unlocked, it writes share.jpg without the watermark and posts
 * PersonalisationLauncher one second later. Otherwise, when online, it offers the watermark
 * dialog, whose two choices go to WatchAdClickListener and NoAdClickListener; when offline, it
 * opens the share panel with the watermark shown.
 */
package tqc.createquotes.textonphoto;

import android.app.Dialog;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.core.content.FileProvider;

public class SaveShareListener implements View.OnClickListener {
    public final EditActivity activity;

    @Override
    public void onClick(View view) {
        if (activity.photoView.getDrawable() == null) return;
        EditActivity.clearSelection(activity, activity.stickerContainer);
        if (activity.colorPanel.getVisibility() == View.VISIBLE)
            activity.slideAnimate(activity.colorPanel, false);
        if (activity.fontPanel.getVisibility() == View.VISIBLE)
            activity.slideAnimate(activity.fontPanel, false);
        if (activity.textPanel.getVisibility() == View.VISIBLE)
            activity.slideAnimate(activity.textPanel, false);

        if (activity.rewardUnlocked) {
            activity.logoView.setVisibility(View.GONE);
            EditActivity.loadingBar.setVisibility(View.VISIBLE);
            activity.saveTempImage();
            // Relies on saveTempImage having just set shareFile. The URI goes through this app's
            // FileProvider authority.
            Uri uri = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".fileprovider", activity.shareFile);
            Handler handler = new Handler();
            handler.postDelayed(new PersonalisationLauncher(this, uri), 1000);
        } else {
            if (activity.app.isOnline(activity)) {
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // The dialog is not cancelable, so it closes only through one of its two choices.
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.watermark);
                TextView watchAd = dialog.findViewById(R.id.watch_ad);
                TextView noAd = dialog.findViewById(R.id.no_ad);
                watchAd.setOnClickListener(new WatchAdClickListener(this, dialog));
                noAd.setOnClickListener(new NoAdClickListener(this, dialog));
                dialog.show();
            } else {
                activity.logoView.setVisibility(View.VISIBLE);
                activity.slideIn(activity.sharePanel);
                activity.slideAnimate(activity.optionPanel, false);
            }
        }
    }

    public SaveShareListener(EditActivity activity) {
        this.activity = activity;
    }
}
