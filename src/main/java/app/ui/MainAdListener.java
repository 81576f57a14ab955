package app.ui;

import android.view.View;

import tqc.createquotes.textonphoto.MainActivity;

public class MainAdListener extends c.b.b.b.a.c_2 {
    /**
     * Only f() is overridden; adContainer keeps its layout visibility until f() runs.
     */
    @Override
    public void f() {
        this.activity.adContainer.setVisibility(View.VISIBLE);
    }

    public MainAdListener(MainActivity activity) {
        this.activity = activity;
    }

    private final MainActivity activity;
}
