package app.ui;

import android.view.View;

import tqc.createquotes.textonphoto.MakeSquare;
import com.google.android.gms.ads.AdListener;

/**
 * Makes the MakeSquare ad container visible when onAdLoaded() is called.
 */
public class MakeSquareAdListener extends AdListener {
    private final MakeSquare square;
    
    public MakeSquareAdListener(MakeSquare square) {
        this.square = square;
    }
    
    @Override
    public void onAdLoaded() {
        square.adContainer.setVisibility(View.VISIBLE);
    }
}
