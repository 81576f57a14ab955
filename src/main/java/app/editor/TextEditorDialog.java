/*
 * Shows a full-screen, transparent, undimmed dialog where the user edits an overlay's text, then
 * writes it back to that overlay. The caller passes the starting text in the arguments bundle and
 * sets listener before showing it. onCreateView binds the views, onViewCreated fills the field and
 * wires the buttons, and onResume focuses the field and asks for the soft keyboard. Browse starts
 * BrowseActivity for a result whose HTML text replaces the field's contents; confirm copies the
 * field into the listener's text view and dismisses.
 */
package app.editor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import java.util.Objects;

import tqc.createquotes.textonphoto.BrowseActivity;
import tqc.createquotes.textonphoto.R;

/**
 * Dialog that provides a screen for editing the text that will be drawn on the
 * image.
 */
public class TextEditorDialog extends DialogFragment {
    /**
     * All view fields are bound in onCreateView, which runs before onViewCreated and onResume
     * dereference them.
     */
    public EditText editText;
    public AppCompatButton cancelButton;
    public AppCompatButton confirmButton;
    public RelativeLayout editorRoot;

    /**
     * Tag for the BrowseActivity launch; onActivityResult acts only on results that carry this
     * code together with RESULT_OK.
     */
    public int browseRequestCode = 201;
    public AppCompatButton browseButton;

    public interface EditorListener {
    }

    /**
     * Set by the caller before show and cleared in onDetach; the confirm handler casts it to
     * TextOverlayView, so any other implementation would throw ClassCastException there.
     */
    public EditorListener listener;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Bundle arguments = getArguments();
        // The empty default leaves the field untouched when there are no arguments or the text is
        // missing or empty.
        String text = "";
        if (arguments != null) {
            text = arguments.getString(EDITOR_TEXT_ARG);
        }
        if (editText != null && text != null && text.length() > 0) {
            editText.setText(text);
            // Posted so the selection runs from the view's message queue after this method
            // returns, once the text is in place.
            editText.post(new TextSelectionRunnable(this, text));
        }

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });


        browseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(getActivity(), BrowseActivity.class), browseRequestCode);
            }
        });


        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Display a message in case there is no text
                if (editText.getText().toString().isEmpty()) {
                    Toast.makeText(getActivity(), "No text Found!!", Toast.LENGTH_SHORT).show();
                } else {
                    // With a listener, the field's plain string replaces the overlay's text, so
                    // any HTML styling from Browse is lost by toString; without one the edit is
                    // discarded but the dialog still closes.
                    if (listener != null) {
                        String inputText = editText.getText().toString();

                        ((TextOverlayView) listener).textView.setText(inputText);
                    }
                    dismiss();
                }
            }
        });

        // Tapping the layout's root view closes the dialog without saving, the same as cancel.
        editorRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        System.gc();
        Runtime.getRuntime().gc();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == browseRequestCode && resultCode == Activity.RESULT_OK) {

            // The extra keyed "sms" is treated as HTML and rendered to styled text in the field.
            String complexText = data.getStringExtra("sms");


            // API 24 and later take a flags argument; compact mode separates block elements with
            // single line breaks.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                editText.setText(Html.fromHtml(complexText, Html.FROM_HTML_MODE_COMPACT));
            } else {
                editText.setText(Html.fromHtml(complexText));
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Window features must be requested before the dialog's content is set, which is why this
        // happens here rather than in onStart.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.requestWindowFeature(Window.FEATURE_RIGHT_ICON);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.text_editor, container, false);
        cancelButton = view.findViewById(R.id.btnCancel);
        confirmButton = view.findViewById(R.id.btnConfirm);
        browseButton = view.findViewById(R.id.btnBrowse);
        editorRoot = view.findViewById(R.id.text_editor_root);
        editText = view.findViewById(R.id.edit_text_view);

        return view;
    }

    @Override
    public void onDetach() {
        listener = null;
        super.onDetach();
    }


    private static final String EDITOR_TEXT_ARG = "editor_text_arg";

    @Override
    public void onResume() {
        super.onResume();
        // Posted so focus and the keyboard request run once the field is attached; requireNonNull
        // throws NullPointerException if the input method service is missing.
        editText.post(new Runnable() {
            @Override
            @SuppressLint("WrongConstant")
            public void run() {
                editText.setFocusableInTouchMode(true);
                editText.setFocusable(true);
                editText.requestFocus();
                ((InputMethodManager) Objects.requireNonNull (getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE))).showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        final Dialog dialog = getDialog();
        if (dialog != null) {
            final Window window = dialog.getWindow();
            if (window != null) {
                // Transparent background, full-screen size and zero dim leave the inflated layout
                // as the only visible surface over the activity.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                final WindowManager.LayoutParams layoutParams = window.getAttributes();
                window.setDimAmount(0.0f);
                window.setAttributes(layoutParams);
            }
        }
    }
}
