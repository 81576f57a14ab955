package app.ui;

import android.view.View;

import tqc.createquotes.textonphoto.BrowseCatDetail;

public class BrowseCatDetailAdListener extends c.b.b.b.a.c_2 {
    /**
     * Only f() is overridden; adContainer keeps its layout visibility until f() runs.
     */
    @Override
    public void f() {
        this.detail.adContainer.setVisibility(View.VISIBLE);
    }

    public BrowseCatDetailAdListener(BrowseCatDetail detail) {
        this.detail = detail;
    }

    private final BrowseCatDetail detail;
}
