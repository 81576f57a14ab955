package app.ui;

import android.view.View;

import tqc.createquotes.textonphoto.QuoteDetails;
import com.google.android.gms.ads.AdListener;

public class QuoteDetailsAdListener extends AdListener {
    private final QuoteDetails details;
    
    public QuoteDetailsAdListener(QuoteDetails details) {
        this.details = details;
    }
    
    @Override
    public void onAdLoaded() {
        // Makes the QuoteDetails ad container visible whenever onAdLoaded() is called.
        details.adContainer.setVisibility(View.VISIBLE);
    }
}
