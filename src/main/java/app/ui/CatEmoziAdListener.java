package app.ui;

import android.view.View;

import tqc.createquotes.textonphoto.CatEmozi;

public class CatEmoziAdListener extends c.b.b.b.a.c_2 {
    /**
     * Only f() is overridden; adContainer stays hidden or shown as laid out until then.
     */
    @Override
    public void f() {
        this.emozi.adContainer.setVisibility(View.VISIBLE);
    }

    public CatEmoziAdListener(CatEmozi emozi) {
        this.emozi = emozi;
    }

    private final CatEmozi emozi;
}
