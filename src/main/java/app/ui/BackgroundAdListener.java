package app.ui;

import android.view.View;

import tqc.createquotes.textonphoto.BackgroundActivity;

public class BackgroundAdListener extends c.b.b.b.a.c_2 {
    /**
     * Only f() is overridden; adContainer keeps its layout visibility until f() runs.
     */
    @Override
    public void f() {
        this.activity.adContainer.setVisibility(View.VISIBLE);
    }

    public BackgroundAdListener(BackgroundActivity activity) {
        this.activity = activity;
    }

    private final BackgroundActivity activity;
}
