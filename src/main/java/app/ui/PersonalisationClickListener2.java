package app.ui;

import android.view.View;

import tqc.createquotes.textonphoto.QuotePersonalisation;

public class PersonalisationClickListener2 implements View.OnClickListener {
    private final QuotePersonalisation personalisation;
    
    public PersonalisationClickListener2(QuotePersonalisation personalisation) {
        this.personalisation = personalisation;
    }
    
    @Override
    public void onClick(View view) {
        // The tapped view is stored as selectedView before disable(view) is called on it.
        personalisation.selectedView = view;
        personalisation.disable(view);
    }
}
