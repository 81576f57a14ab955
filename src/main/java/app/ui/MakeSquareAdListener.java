package app.ui;

import android.view.View;

import tqc.createquotes.textonphoto.MakeSquare;

/**
 * Makes the MakeSquare ad container visible when f() is called.
 */
public class MakeSquareAdListener extends c.b.b.b.a.c_2 {
    private final MakeSquare square;
    
    public MakeSquareAdListener(MakeSquare square) {
        this.square = square;
    }
    
    @Override
    public void f() {
        square.adContainer.setVisibility(View.VISIBLE);
    }
}
