/*
 * Full-screen dialog fragment that edits a text sticker's string. onCreateView inflates the layout
 * and looks up the views, preferences and application object, and onViewCreated then fills the
 * field from the "editor_text_arg" argument and wires the buttons, so it depends on those fields
 * already being set. onResume focuses the field and shows the soft keyboard, and onStart makes the
 * window transparent and full size. Save copies the typed text into the TextStickerView held in
 * callback, which the creator sets before show and onDetach clears.
 */
package app.editor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import java.util.Objects;

import tqc.createquotes.textonphoto.QuotesApp;
import tqc.createquotes.textonphoto.R;

public class EditorDialog extends DialogFragment {
    public AppCompatEditText editText;
    public RelativeLayout rootLayout;
    public AppCompatButton cancelButton;
    public AppCompatButton saveButton;
    public QuotesApp app;
    /**
     * Set by the code that shows the dialog. Save casts it to TextStickerView, so any other
     * TextTarget would throw ClassCastException there.
     */
    public TextTarget callback;
    /**
     * Private preferences file named after the package, opened in onCreateView.
     */
    public SharedPreferences prefs;
    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        Bundle arguments = getArguments();
        String str = "";
        if (arguments != null) {
            // The argument may be absent or empty, in which case the field keeps the layout's own
            // text.
            str = arguments.getString("editor_text_arg");
        }
        if (this.editText != null && str != null && str.length() > 0) {
            this.editText.setText(str);
            // Posted so the selection runs on the UI thread after the text change, using the same
            // string whose length it selects.
            this.editText.post(new CursorPlacer(this, str));
        }
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditorDialog.this.dismiss();
            }
        });
        this.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty text shows a toast and returns without dismissing, so the user stays in
                // the dialog.
                if (EditorDialog.this.editText.getText().toString().isEmpty()) {
                    Toast.makeText(EditorDialog.this.getActivity(), "No text Found!!", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (EditorDialog.this.callback != null) {
                    String subtitle = EditorDialog.this.app.defaultSubtitle;
                    // Name and website entries are remembered under their own key
                    if (subtitle.equals("Name") || subtitle.equals("Website")) {
                        SharedPreferences.Editor edit = EditorDialog.this.prefs.edit();
                        edit.putString(EditorDialog.this.app.defaultSubtitle, EditorDialog.this.editText.getText().toString()).apply();
                    }
                    ((TextStickerView) EditorDialog.this.callback).textView.setText(EditorDialog.this.editText.getText().toString());
                }
                EditorDialog.this.dismiss();
            }
        });
        // A tap on the root outside the controls closes the dialog without saving.
        this.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditorDialog.this.dismiss();
            }
        });
    }
    /**
     * Marker interface with no methods; callers still need a TextStickerView because save casts to
     * it.
     */
    public interface TextTarget {
    }
    /**
     * After the dialog closes, both calls ask the JVM to run garbage collection, which the runtime
     * is free to ignore.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        System.gc();
        Runtime.getRuntime().gc();
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }
    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        Dialog dialog = super.onCreateDialog(bundle);
        // Window features have to be requested before the dialog gets its content view, which
        // happens only after onCreateDialog returns.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.requestWindowFeature(Window.FEATURE_RIGHT_ICON);
        return dialog;
    }
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.name_editor, viewGroup, false);
        this.cancelButton= view.findViewById(R.id.editCancel);
        this.saveButton=view.findViewById(R.id.editSave);
        this.rootLayout = view.findViewById(R.id.nameeditor_root);
        this.editText = view.findViewById(R.id.edit_name);
        Activity activity = getActivity();
        // The activity must be attached here, or getSharedPreferences throws NullPointerException.
        this.prefs = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        // Requires the application class to be QuotesApp; the save handler reads defaultSubtitle
        // from it.
        app = (QuotesApp) activity.getApplicationContext();
        return view;
    }
    @Override
    public void onDetach() {
        // Clearing the target means a save made after detaching skips the sticker update and only
        // dismisses.
        this.callback = null;
        super.onDetach();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Posted so focus and the keyboard request run after the view is attached to the resumed
        // window.
        this.editText.post(new Runnable() {
            @Override
            @SuppressLint("WrongConstant")
            public void run() {
                EditorDialog.this.editText.setFocusableInTouchMode(true);
                EditorDialog.this.editText.setFocusable(true);
                EditorDialog.this.editText.requestFocus();
                Object systemService = EditorDialog.this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Throws NullPointerException rather than continuing when no input method service
                // is returned.
                Objects.requireNonNull(systemService);
                ((InputMethodManager) systemService).showSoftInput(EditorDialog.this.editText, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // A transparent background, a match-parent size and zero dim let the layout's
                // own root cover the whole screen.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                WindowManager.LayoutParams attributes = window.getAttributes();
                window.setDimAmount(0.0f);
                // Writes the window attributes back after the dim amount has been set.
                window.setAttributes(attributes);
            }
        }
    }
}
