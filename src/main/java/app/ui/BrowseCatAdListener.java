package app.ui;

import android.view.View;

import tqc.createquotes.textonphoto.BrowseCat;

public class BrowseCatAdListener extends c.b.b.b.a.c_2 {
    /**
     * Only f() is overridden; container keeps its layout visibility until then.
     */
    @Override
    public void f() {
        this.cat.container.setVisibility(View.VISIBLE);
    }

    public BrowseCatAdListener(BrowseCat cat) {
        this.cat = cat;
    }

    private final BrowseCat cat;
}
