package app.ui;

import android.view.View;

import tqc.createquotes.textonphoto.ViewThumbActivity;
import com.google.android.gms.ads.AdListener;

/**
 * Makes the activity's container visible when onAdLoaded() is called; nothing here hides it again.
 */
public class ViewThumbAdListener extends AdListener {
    private final ViewThumbActivity activity;
    
    public ViewThumbAdListener(ViewThumbActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onAdLoaded() {
        activity.container.setVisibility(View.VISIBLE);
    }
}
