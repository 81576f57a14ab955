package app.ui;

import android.view.View;

import tqc.createquotes.textonphoto.BrowseActivity;

public class BrowseAdListener extends c.b.b.b.a.c_2 {
    /**
     * Only f() is overridden; container keeps its layout visibility until f() runs.
     */
    @Override
    public void f() {
        this.activity.container.setVisibility(View.VISIBLE);
    }

    public BrowseAdListener(BrowseActivity activity) {
        this.activity = activity;
    }

    private final BrowseActivity activity;
}
