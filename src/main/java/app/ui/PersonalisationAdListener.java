package app.ui;

import android.view.View;

import tqc.createquotes.textonphoto.QuotePersonalisation;

public class PersonalisationAdListener extends c.b.b.b.a.c_2 {

    /**
     * b, c, g and z are overridden empty, so those events do nothing. Only f() makes adView
     * visible.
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
        this.personalisation.adView.setVisibility(View.VISIBLE);
    }

    public PersonalisationAdListener(QuotePersonalisation personalisation) {
        this.personalisation = personalisation;
    }

    private final QuotePersonalisation personalisation;
}
