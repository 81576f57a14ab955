package app.ui;

import android.view.View;

import tqc.createquotes.textonphoto.QuoteDetails;

public class QuoteAdShownListener extends c.b.b.b.a.c_2 {
    private final QuoteDetails details;
    
    public QuoteAdShownListener(QuoteDetails details) {
        this.details = details;
    }
    
    @Override
    public void f() {
        // Makes the QuoteDetails ad container visible whenever f() is called.
        details.adContainer.setVisibility(View.VISIBLE);
    }
}
