package app.ui;

import android.view.View;

import tqc.createquotes.textonphoto.ViewActivity;

public class ViewAdListener extends c.b.b.b.a.c_2 {
    /**
     * Only f() is overridden; adContainer keeps its layout visibility until then.
     */
    @Override
    public void f() {
        this.activity.adContainer.setVisibility(View.VISIBLE);
    }

    public ViewAdListener(ViewActivity activity) {
        this.activity = activity;
    }

    private final ViewActivity activity;
}
