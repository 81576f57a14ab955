/*
 * Click handler that slides out the font, text and style panels, slides in the color panel, clears
 * the font color adapter's highlighted swatch and resets a selected text overlay's text color to
 * black. It leaves textColorTarget unchanged.
 */
package app.ui;

import android.graphics.Color;
import android.view.View;

import app.editor.TextOverlayView;
import tqc.createquotes.textonphoto.EditActivity;

public class EditTextColorResetListener implements View.OnClickListener {
    private final EditActivity activity;
    
    public EditTextColorResetListener(EditActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View view) {
        activity.slideAnimate(activity.fontPanel, false);
        activity.slideAnimate(activity.textPanel, false);
        activity.slideAnimate(activity.stylePanel, false);
        activity.slideIn(activity.colorPanel);
        
        // Selecting -1 marks no swatch as chosen, so no color appears picked after the reset. A
        // null adapter is skipped.
        if (activity.fontColorAdapter != null) {
            activity.fontColorAdapter.setSelected(-1);
            activity.fontColorAdapter.notifyDataSetChanged();
        }
        
        if (activity.selectedView instanceof TextOverlayView) {
            TextOverlayView overlay = (TextOverlayView) activity.selectedView;
            overlay.setTextColor(Color.parseColor("#000000"));
        }
    }
}
