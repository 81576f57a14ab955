/*
 * On click, makes the tapped view the personalisation screen's selectedView and then passes that
 * same view to disable().
 */
package app.ui;

import android.view.View;

import tqc.createquotes.textonphoto.QuotePersonalisation;

public class PersonalisationClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        this.activity.selectedView = v;
        this.activity.disable(v);
    }

    public PersonalisationClickListener(QuotePersonalisation activity) {
        this.activity = activity;
    }

    private final QuotePersonalisation activity;
}
