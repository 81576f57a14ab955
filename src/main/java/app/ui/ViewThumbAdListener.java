package app.ui;

import android.view.View;

import tqc.createquotes.textonphoto.ViewThumbActivity;

/**
 * Makes the activity's container visible when f() is called; nothing here hides it again.
 */
public class ViewThumbAdListener extends c.b.b.b.a.c_2 {
    private final ViewThumbActivity activity;
    
    public ViewThumbAdListener(ViewThumbActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void f() {
        activity.container.setVisibility(View.VISIBLE);
    }
}
