/*
 * Builds a movable text sticker: a RelativeLayout inflated from write_text that holds a fitted
 * text view plus close, rotate, zoom, flip and ring buttons. Touch listeners on the text and the
 * handles change this view's own layout margins, size and rotation, and refresh parentLayout from
 * getParent in their handlers because the sticker is placed in a parent after construction. The
 * drag, resize and rotate listeners share touchOffsetX/Y and the start fields, each resetting them
 * on ACTION_DOWN before using them on ACTION_MOVE. A double tap opens TextEditorDialog with this
 * view as its listener so confirmed text is written back; frozen blocks dragging and editing.
 */
package app.editor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextMenu;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import tqc.createquotes.textonphoto.R;
import tqc.createquotes.textonphoto.utils.ManageTextView;

public class TextOverlayView extends RelativeLayout  implements TextEditorDialog.EditorListener {
    public Activity activity;
    public RelativeLayout root;
    public ManageTextView textView;
    public RelativeLayout parentLayout;
    public Button outRingButton;
    public LayoutInflater inflater;
    public Button closeButton;
    public Button rotateButton;
    public Button zoomButton;
    public Button flipButton;
    /**
     * Meaning depends on the active gesture: drag stores finger minus margins, resize stores the
     * raw down point, rotate stores the down vector from the centre with y pointing up.
     */
    public int touchOffsetX;
    public int touchOffsetY;
    /**
     * Size and margins captured at resize ACTION_DOWN; each move computes from these, not from the
     * previous move.
     */
    public int startHeight;
    public int startWidth;
    /**
     * Centre in parent coordinates, from margins plus half the size, captured at rotate
     * ACTION_DOWN.
     */
    public int centerX;
    public int centerY;
    /**
     * When true, dragging and double-tap editing are ignored; the resize and rotate handles do not
     * check it.
     */
    public boolean frozen = false;
    public float initialRotation;

    public float startLeftMargin,startTopMargin;

    public int[] screenSize;

    @SuppressLint("WrongConstant")
    public TextOverlayView(Activity activity, View container) {
        super(activity);
        this.activity = activity;
        screenSize = getScreenSizeInPixels();
        root = this;
        touchOffsetX = 0;
        touchOffsetY = 0;
        centerX = 0;
        centerY = 0;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.write_text, this, true);
        int[] screen = this.screenSize;
        // Starts at two thirds of the screen width and a seventh of its height, centred in
        // container; for a 1080x1920 screen and a 1080x1500 container that is 720x274 at margins
        // 180 and 613. The container must already be laid out, or its zero size makes both margins
        // negative.
        LayoutParams layoutParams = new LayoutParams(screen[0] - (screen[0] / 3), screen[1] / 7);
        layoutParams.leftMargin = (container.getWidth() / 2) - (layoutParams.width / 2);
        layoutParams.topMargin = (container.getHeight() / 2) - (layoutParams.height / 2);
        root.setLayoutParams(layoutParams);
        parentLayout = (RelativeLayout) this.getParent();
        textView = findViewById(R.id.textviewart);

        textView.setText(R.string.doubletaptoedit);

        textView.setGravity(Gravity.CENTER);

        textView.mUseCache = true;
        textView.mSizeCache.clear();

        textView.getText().toString();
        textView.fitText();

        textView.setCursorVisible(false);

        // Starts very large with 8 as the lower bound; the resize handler only resizes while the
        // text size stays at or above that same 8.
        textView.setTextSize(400.0f);
        textView.setTextColor(Color.WHITE);
        textView.setMinTextSize(8.0f);


        closeButton = (Button) findViewById(R.id.close);
        rotateButton = (Button) findViewById(R.id.rotate);
        zoomButton = (Button) findViewById(R.id.zoom);
        flipButton = (Button) findViewById(R.id.flip);
        outRingButton = (Button) findViewById(R.id.outring);

        textView.setOnCreateContextMenuListener(new ContextMenuListener());

        textView.setOnTouchListener(new DragListener());
        zoomButton.setOnTouchListener(new ResizeListener());
        rotateButton.setOnTouchListener(new RotateListener());

        closeButton.setOnClickListener(new CloseClickListener());
        flipButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Toggles horizontal mirroring: exactly 180 becomes 0, and any other Y rotation
                // becomes 180.
                textView.setRotationY((textView.getRotationY() == 180.0f) ? 0.0f : 180.0f);
            }
        });
    }

    public TextPaint getPaint() {
        return this.textView.getPaint();
    }

    public int[] getScreenSizeInPixels() {
        DisplayMetrics metrics = new DisplayMetrics();
        this.activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Width and height in pixels of the default display, read through the owning activity's
        // window manager.
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    public String getText() {
        return this.textView.getText().toString();
    }

    @SuppressLint("WrongConstant")
    public void setFont(Typeface font) {
        // Resets to the default normal typeface before applying the new one, then refits the text
        // to the box.
        this.textView.setTypeface(null, Typeface.NORMAL);
        this.textView.setTypeface(font);
        this.textView.refit();
    }

    public void setFreeze(boolean freeze) {
        this.frozen = freeze;
    }

    public void setShadowColor(int color) {
        this.textView.setShadow(6.0f, 0.0f, 8.0f, color);
    }

    public void setStorkeColor(int color) {
        this.textView.setStroke(4.0f, color);
        this.textView.invalidate();
    }

    public void setTextAlignment(String alignment) {
        // Case-insensitive "left" or "right" pick that side; any other value centres horizontally,
        // and null throws NullPointerException.
        int gravity = Gravity.CENTER_HORIZONTAL;
        if (alignment.equalsIgnoreCase("left")) {
            gravity = Gravity.LEFT;
        } else if (alignment.equalsIgnoreCase("right")) {
            gravity = Gravity.RIGHT;
        }

        this.textView.setGravity(gravity);
        this.textView.refit();
    }

    public void setTextColor(int color) {
        this.textView.setTextColor(color);
        this.textView.refit();
    }

    public void setTextGrevity(int grvity) {
        this.textView.setGravity(grvity);
    }

    public class ContextMenuListener implements View.OnCreateContextMenuListener {

        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        }
    }

    public class DragListener implements View.OnTouchListener {

        /**
         * Fed the same events as the drag code so a double tap on the text can open the editor.
         */
        public final GestureDetector gestureDetector = new GestureDetector(TextOverlayView.this.activity, new DoubleTapListener());

        @SuppressLint({"WrongConstant"})
        public boolean onTouch(View v, MotionEvent event) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) TextOverlayView.this.root.getLayoutParams();
            // Returning false here also skips the gesture detector, so a frozen or selected text
            // can be neither dragged nor double-tapped.
            if (TextOverlayView.this.frozen || TextOverlayView.this.textView.isSelected()) {
                return false;
            }
            // Masking removes the pointer index.
            int eventaction = event.getAction() & MotionEvent.ACTION_MASK;
            if (eventaction == MotionEvent.ACTION_DOWN) {
                // Refreshes the parent used for the move bounds and shows every handle;
                // bringToFront draws this sticker above its siblings.
                TextOverlayView.this.parentLayout = (RelativeLayout) TextOverlayView.this.getParent();
                TextOverlayView.this.root.performClick();
                TextOverlayView.this.closeButton.setVisibility(View.VISIBLE);
                TextOverlayView.this.rotateButton.setVisibility(View.VISIBLE);
                TextOverlayView.this.zoomButton.setVisibility(View.VISIBLE);
                TextOverlayView.this.flipButton.setVisibility(View.VISIBLE);
                TextOverlayView.this.outRingButton.setVisibility(View.VISIBLE);
                TextOverlayView.this.root.bringToFront();
                // Offset between the finger and the top-left margin, so the sticker keeps its grip
                // point instead of jumping under the finger.
                TextOverlayView.this.touchOffsetX = (int) (event.getRawX() - params.leftMargin);
                TextOverlayView.this.touchOffsetY = (int) (event.getRawY() - params.topMargin);
            } else if (eventaction == MotionEvent.ACTION_MOVE) {
                int currentX = (int) event.getRawX();
                int currentY = (int) event.getRawY();
                // A move is taken only while at least a third of the sticker stays inside the
                // parent: with width 720 in a 1080 parent, the left margin must stay between -480
                // and 840. Each axis is checked on its own, so one can move while the other is
                // held.
                if (currentX - TextOverlayView.this.touchOffsetX > (-(TextOverlayView.this.root.getWidth() * 2)) / 3 && currentX - TextOverlayView.this.touchOffsetX < TextOverlayView.this.parentLayout.getWidth() - (TextOverlayView.this.root.getWidth() / 3)) {
                    params.leftMargin = currentX - TextOverlayView.this.touchOffsetX;
                }
                if (currentY - TextOverlayView.this.touchOffsetY > (-(TextOverlayView.this.root.getHeight() * 2)) / 3 && currentY - TextOverlayView.this.touchOffsetY < TextOverlayView.this.parentLayout.getHeight() - (TextOverlayView.this.root.getHeight() / 3)) {
                    params.topMargin = currentY - TextOverlayView.this.touchOffsetY;
                }
                // Large negative right and bottom margins stop the RelativeLayout from shrinking
                // the sticker when it overhangs those edges.
                params.rightMargin = -1000;
                params.bottomMargin = -1000;
                TextOverlayView.this.root.setLayoutParams(params);
            }
            TextOverlayView.this.root.invalidate();
            return this.gestureDetector.onTouchEvent(event);
        }

        public class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {

            /**
             * The text goes under the same key as the dialog's private EDITOR_TEXT_ARG, so the two
             * strings must stay equal for the editor to be prefilled.
             */
            public boolean onDoubleTap(MotionEvent e) {
                if (!TextOverlayView.this.frozen) {

                    String text = TextOverlayView.this.textView.getText().toString();
                    TextEditorDialog dialog = new TextEditorDialog();
                    Bundle bundle = new Bundle();
                    bundle.putString("editor_text_arg", text);
                    dialog.setArguments(bundle);
                    dialog.listener = TextOverlayView.this;
                    dialog.show(TextOverlayView.this.activity.getFragmentManager(), TextEditorDialog.class.getName());
                }
                return false;
            }
        }
    }

    public class CloseClickListener implements View.OnClickListener {

        public void onClick(View v) {
            // Clicks the parent before removing this sticker from it; the parent must be a
            // RelativeLayout or the cast throws.
            parentLayout = (RelativeLayout) getParent();
            parentLayout.performClick();
            parentLayout.removeView(root);
        }
    }

    public class ResizeListener implements View.OnTouchListener {

        public ResizeListener() {
        }

        @SuppressLint({"NewApi"})
        public boolean onTouch(View v, MotionEvent event) {
            // Raw screen coordinates keep the drag distance independent of the handle, which moves
            // with the view as it is resized.
            int eventX = (int) event.getRawX();
            int eventY = (int) event.getRawY();
            TextOverlayView.this.parentLayout = (RelativeLayout) TextOverlayView.this.getParent();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) TextOverlayView.this.root.getLayoutParams();
            int eventaction = event.getAction();
            float roughAngle;
            float angle;
            if (eventaction == MotionEvent.ACTION_DOWN) {
                TextOverlayView.this.touchOffsetX = eventX;
                TextOverlayView.this.touchOffsetY = eventY;
                TextOverlayView.this.startWidth =  TextOverlayView.this.root.getWidth();
                TextOverlayView.this.startHeight =  TextOverlayView.this.root.getHeight();

                TextOverlayView.this.startLeftMargin = params.leftMargin;
                TextOverlayView.this.startTopMargin = params.topMargin;
            } else if (eventaction == MotionEvent.ACTION_MOVE) {
                // Direction of the drag from the down point, normalised into the range 0 to 360
                // degrees.
                roughAngle = (float) Math.toDegrees(Math.atan2(eventY - TextOverlayView.this.touchOffsetY, eventX - TextOverlayView.this.touchOffsetX));
                angle = roughAngle < 0.0f ? roughAngle + 360.0f : roughAngle;
                Log.d("rot", "BA: " + TextOverlayView.this.root.getRotation() + " CA:" + angle);
                int xa = eventX - TextOverlayView.this.touchOffsetX;
                int ya = eventY - TextOverlayView.this.touchOffsetY;
                double distance = Math.sqrt((xa * xa) + (ya * ya));
                // Subtracting the sticker's rotation projects the drag onto the sticker's own
                // axes, so dragging along a rotated edge grows that edge.
                int newXa = (int) (Math.cos(Math.toRadians(angle - TextOverlayView.this.root.getRotation())) * distance);
                int newYa = (int) (Math.sin(Math.toRadians(angle - TextOverlayView.this.root.getRotation())) * distance);
                // Each side grows by twice the drag component while its margin moves back by it
                // once, keeping the centre still: an unrotated drag of 40 to the right on a
                // 720-wide sticker gives width 800 and a left margin 40 smaller.
                int newWidth =  TextOverlayView.this.startWidth + (newXa * 2);
                int newHeight =  TextOverlayView.this.startHeight + (newYa * 2);

                // Width is applied only when above 150 and at most one and a half times the parent
                // width, and only while the text size is at least 8; height follows the same rule
                // on its own.
                if (newWidth <= TextOverlayView.this.parentLayout.getWidth() + (TextOverlayView.this.parentLayout.getWidth() / 2) && TextOverlayView.this.textView.getTextSize() >= 8.0f && newWidth>150) {

                    params.width = newWidth;
                    params.leftMargin = (int)(startLeftMargin-newXa);

                }
                if (newHeight <= TextOverlayView.this.parentLayout.getHeight() + (TextOverlayView.this.parentLayout.getHeight() / 2) && TextOverlayView.this.textView.getTextSize() >= 8.0f && newHeight>150) {

                    params.height = newHeight;
                    params.topMargin = (int)(startTopMargin-newYa);

                }
                TextOverlayView.this.root.setLayoutParams(params);
            }
            TextOverlayView.this.root.invalidate();
            return true;
        }
    }



    public class RotateListener implements View.OnTouchListener {

        public RotateListener() {
        }

        @SuppressLint({"NewApi"})
        public boolean onTouch(View v, MotionEvent event) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) TextOverlayView.this.root.getLayoutParams();
            TextOverlayView.this.parentLayout = (RelativeLayout) TextOverlayView.this.getParent();
            // Touch converted from screen to parent coordinates so it can be compared with the
            // margin-based centre.
            int[] location = new int[2];
            TextOverlayView.this.parentLayout.getLocationOnScreen(location);
            int parentX = (int) event.getRawX() - location[0];
            int parentY = (int) event.getRawY() - location[1];
            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                TextOverlayView.this.initialRotation = TextOverlayView.this.root.getRotation();
                // Centre from margins plus half the size, which matches the default pivot used by
                // setRotation.
                TextOverlayView.this.centerX = params.leftMargin + (TextOverlayView.this.getWidth() / 2);
                TextOverlayView.this.centerY = params.topMargin + (TextOverlayView.this.getHeight() / 2);
                TextOverlayView.this.touchOffsetX = parentX - TextOverlayView.this.centerX;
                // Y is flipped so that atan2 works with y pointing up.
                TextOverlayView.this.touchOffsetY = TextOverlayView.this.centerY - parentY;
            } else if (action == MotionEvent.ACTION_MOVE) {
                // Swept angle is the start direction minus the current one; with y up, a clockwise
                // finger sweep gives a positive value, matching setRotation's clockwise sense.
                // Moving from right of centre (0 degrees) to below it (-90) gives 90.
                int rotation = (int) (Math.toDegrees(Math.atan2(TextOverlayView.this.touchOffsetY, TextOverlayView.this.touchOffsetX)) - Math.toDegrees(Math.atan2(TextOverlayView.this.centerY - parentY, parentX - TextOverlayView.this.centerX)));
                // Negative results are wrapped into 0 to 359, and the sum with the initial
                // rotation is then taken modulo 360.
                if (rotation < 0) {
                    rotation += 360;
                }
                TextOverlayView.this.root.setRotation((TextOverlayView.this.initialRotation + rotation) % 360.0f);
            }
            TextOverlayView.this.root.invalidate();
            return true;
        }
    }

}
