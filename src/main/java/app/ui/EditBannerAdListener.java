package app.ui;

import android.view.View;

import tqc.createquotes.textonphoto.EditActivity;

public class EditBannerAdListener extends c.b.b.b.a.c_2 {


    /**
     * b, c, g and z are deliberately empty, so those events change nothing. Only f() reveals
     * adView.
     */
    @Override
    public void b() {
    }

    @Override
    public void c(c.b.b.b.a.l loadAdError) {
    }

    @Override
    public void g() {
    }

    @Override
    public void z() {
    }

    @Override
    public void f() {
        this.activity.adView.setVisibility(View.VISIBLE);
    }

    public EditBannerAdListener(EditActivity activity) {
        this.activity = activity;
    }

    private final EditActivity activity;
}
