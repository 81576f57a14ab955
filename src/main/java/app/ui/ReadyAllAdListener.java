/*
 * Makes ReadyAllActivity's adContainer visible once the banner it listens to has loaded; a failed
 * load leaves the container's visibility unchanged.
 */
package app.ui;

import android.view.View;

import tqc.createquotes.textonphoto.ReadyAllActivity;
import com.google.android.gms.ads.AdListener;

public class ReadyAllAdListener extends AdListener {


    @Override
    public void onAdLoaded() {
        this.activity.adContainer.setVisibility(View.VISIBLE);
    }

    public ReadyAllAdListener(ReadyAllActivity activity) {
        this.activity = activity;
    }

    private final ReadyAllActivity activity;
}
