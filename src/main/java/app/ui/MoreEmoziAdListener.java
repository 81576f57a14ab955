package app.ui;

import android.view.View;

import tqc.createquotes.textonphoto.MoreEmozi;

public class MoreEmoziAdListener extends c.b.b.b.a.c_2 {
    private final MoreEmozi moreEmozi;
    
    public MoreEmoziAdListener(MoreEmozi moreEmozi) {
        this.moreEmozi = moreEmozi;
    }
    
    @Override
    public void f() {
        // Makes the MoreEmozi ad container visible whenever f() is called.
        moreEmozi.adContainer.setVisibility(View.VISIBLE);
    }
}
