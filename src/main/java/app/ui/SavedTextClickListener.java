/*
 * Click handler that records the tapped view as the personalisation screen's selectedView and then
 * passes the same view to disable(), in that order.
 */
package app.ui;

import android.view.View;

import tqc.createquotes.textonphoto.QuotePersonalisation;

public class SavedTextClickListener implements View.OnClickListener {
    private final QuotePersonalisation personalisation;
    
    public SavedTextClickListener(QuotePersonalisation personalisation) {
        this.personalisation = personalisation;
    }
    
    @Override
    public void onClick(View view) {
        personalisation.selectedView = view;
        personalisation.disable(view);
    }
}
