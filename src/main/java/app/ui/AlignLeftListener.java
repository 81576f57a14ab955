/*
 * Click handler that gives the text overlay held in the activity's selectedView left text
 * alignment. When selectedView holds anything else, including null, the instanceof check fails and
 * a short toast asks the user to select text instead.
 */
package app.ui;

import android.view.View;
import android.widget.Toast;

import app.editor.TextOverlayView;
import tqc.createquotes.textonphoto.EditActivity;
import tqc.createquotes.textonphoto.R;

public class AlignLeftListener implements View.OnClickListener {
    private final EditActivity activity;
    
    public AlignLeftListener(EditActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View view) {
        if (activity.selectedView instanceof TextOverlayView) {
            TextOverlayView overlay = (TextOverlayView) activity.selectedView;
            overlay.setTextAlignment("left");
        } else {
            Toast.makeText(activity, R.string.select_text_message, Toast.LENGTH_SHORT).show();
        }
    }
}
