/*
 * A text sticker that the user can drag, resize, rotate, flip and remove inside a RelativeLayout.
 * The constructor inflates write_text, sizes the sticker from the screen, centres it on the given
 * background view, styles the ManageTextView and attaches one listener per control. Position and
 * size are stored as the sticker's own RelativeLayout margins and width and height. The drag,
 * resize and rotate listeners share the offset, centre and start fields: each ACTION_DOWN records
 * starting values that the following ACTION_MOVE events read. A double tap opens EditorDialog,
 * which writes the edited text back into textView. The frozen flag blocks dragging and editing
 * only.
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

public class TextStickerView extends RelativeLayout implements EditorDialog.TextTarget  {

    /**
     * Hidden until a drag starts, when the touch-down branch makes all five visible.
     */
    public Button rotateButton, closeButton, flipButton, zoomButton, outlineButton;
    public RelativeLayout rootView;
    public ManageTextView textView;
    public Activity activity;
    public LayoutInflater inflater;
    /**
     * Shared by the three listeners, with a different meaning in each. Drag stores the finger
     * position minus the margins, resize stores the raw start point, and rotate stores the start
     * vector from the centre with y pointing up.
     */
    public int touchOffsetX, touchOffsetY;
    /**
     * Rotation centre in parent coordinates, recorded on the rotate handle's touch down.
     */
    public int centerX, centerY;
    /**
     * Sticker size when the resize gesture began; new sizes are computed from it, not from the
     * previous move.
     */
    public int originalWidth, originalHeight;
    /**
     * Margins at the start of a resize, used so each move recomputes the position from the start.
     */
    public float startMarginLeft, startMarginTop;
    public RelativeLayout parentLayout;
    /**
     * Rotation at the start of a rotate gesture; each move adds its angle to this value.
     */
    public float startRotation;
    public boolean frozen = false;
    /**
     * Screen width and height in pixels, as [width, height].
     */
    public int[] screenSize;

    @SuppressLint("WrongConstant")
    public TextStickerView(Activity activity, View bg) {
        super(activity);
        this.activity = activity;
        // Must come after the activity assignment because it reaches the window manager through
        // this.activity.
        screenSize = getScreenSizeInPixels();
        rootView = this;
        touchOffsetY = 0;
        touchOffsetX = 0;
        centerX = 0;
        centerY = 0;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.write_text, this, true);

        // Two thirds of the screen width by one seventh of its height; on a 1080 by 1920 screen
        // that is 720 by 274 (1920/7 truncated).
        RelativeLayout.LayoutParams lParamsTv = new RelativeLayout.LayoutParams(screenSize[0] - screenSize[0] / 3, screenSize[1] / 7);

        // Start centred on the background view
        lParamsTv.leftMargin = bg.getWidth() / 2 - lParamsTv.width / 2;
        lParamsTv.topMargin = bg.getHeight() / 2 - lParamsTv.height / 2;
        rootView.setLayoutParams(lParamsTv);
        // A newly constructed view has no parent yet, so this is null; each listener reads
        // getParent() again before using it.
        parentLayout = (RelativeLayout) getParent();

        textView = (ManageTextView) findViewById(R.id.textviewart);
        textView.setText(R.string.doubletaptoedit);
        textView.setGravity(Gravity.CENTER);
        textView.mUseCache = true;
        textView.mSizeCache.clear();
        textView.getText().toString();
        textView.fitText();
        textView.setCursorVisible(false);
        textView.setTextSize(400);
        textView.setTextColor(Color.WHITE);
        textView.setMinTextSize(8);
        closeButton = (Button) findViewById(R.id.close);
        rotateButton = (Button) findViewById(R.id.rotate);
        zoomButton = (Button) findViewById(R.id.zoom);
        flipButton = (Button) findViewById(R.id.flip);
        outlineButton = (Button) findViewById(R.id.outring);
        textView.setOnCreateContextMenuListener(new ContextMenuListener());
        textView.setOnTouchListener(new DragListener());
        zoomButton.setOnTouchListener(new ResizeListener());
        rotateButton.setOnTouchListener(new RotateListener());
        closeButton.setOnClickListener(new CloseListener());
        flipButton.setOnClickListener(
                v -> {
                    // Toggles the Y rotation between 0 and 180, mirroring the text; any other
                    // value becomes 180.
                    textView.setRotationY(textView.getRotationY() == 180 ? 0 : 180);
                }
        );
    }

    public void setStorkeColor(int color) {
        // Stroke width 4.0 with the given colour; invalidate forces a redraw.
        textView.setStroke(4.0f, color);
        textView.invalidate();
    }

    public TextPaint getPaint() {
        return this.textView.getPaint();
    }

    public int[] getScreenSizeInPixels() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Reads the default display's metrics through the activity's window manager.
        this.activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return new int[]{displayMetrics.widthPixels, displayMetrics.heightPixels};
    }

    public String getText() {
        return this.textView.getText().toString();
    }

    @SuppressLint("WrongConstant")
    public void setFont(Typeface typeface) {
        textView.setTypeface(null, Typeface.NORMAL);
        textView.setTypeface(typeface);
        textView.refit();
    }

    /**
     * Only drag and double-tap editing check this flag; resize, rotate, flip and close keep
     * working.
     */
    public void setFreeze(boolean frozen) {
        this.frozen = frozen;
    }

    public void setShadowColor(int color) {
        this.textView.setShadow(6.0f, 0.0f, 8.0f, color);
    }

    public void setText(String str) {
        this.textView.setText(str);
    }

    public void setTextAlignment(String str) {
        // Case-insensitive; any other value, including "center", gives CENTER_HORIZONTAL, and a
        // null string throws NullPointerException.
        if (str.equalsIgnoreCase("left")) {
            this.textView.setGravity(Gravity.LEFT);
        } else if (str.equalsIgnoreCase("right")) {
            this.textView.setGravity(Gravity.RIGHT);
        } else {
            this.textView.setGravity(Gravity.CENTER_HORIZONTAL);
        }
        this.textView.refit();
    }

    public void setTextColor(int color) {
        this.textView.setTextColor(color);
        this.textView.refit();
    }

    public void setTextGrevity(int gravity) {
        // Sets any gravity directly, with no refit, unlike setTextAlignment.
        this.textView.setGravity(gravity);
    }

    public class CloseListener implements OnClickListener {
        @Override
        public void onClick(View view) {
            // The parent is read at click time. Its own click handling runs before the sticker is
            // removed from it.
            parentLayout = (RelativeLayout) getParent();
            parentLayout.performClick();
            parentLayout.removeView(rootView);
        }
    }

    public class ContextMenuListener implements View.OnCreateContextMenuListener {
        /**
         * Adds nothing to the menu.
         */
        @Override
        public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo info) {
        }
    }

    public class DragListener implements View.OnTouchListener {
        /**
         * Fed only the events that get past the frozen and selected checks in onTouch, so a frozen
         * sticker never detects a double tap.
         */
        public final GestureDetector gestureDetector = new GestureDetector(activity, new GestureListener());

        public class GestureListener extends GestureDetector.SimpleOnGestureListener {
            @Override
            public boolean onDoubleTap(MotionEvent motionEvent) {
                if (!frozen) {
                    String text = textView.getText().toString();
                    EditorDialog fragment = new EditorDialog();
                    Bundle bundle = new Bundle();
                    bundle.putString("editor_text_arg", text);
                    fragment.setArguments(bundle);
                    fragment.callback = TextStickerView.this;
                    fragment.show(activity.getFragmentManager(), EditorDialog.class.getName());
                }
                return false;
            }
        }

        @Override
        @SuppressLint("WrongConstant")
        public boolean onTouch(View view, MotionEvent motionEvent) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rootView.getLayoutParams();
            // A frozen sticker or a selected text view declines the touch and leaves the margins
            // unchanged.
            if (frozen || textView.isSelected()) {
                return false;
            }
            // Masking removes the pointer index, leaving ACTION_DOWN or ACTION_MOVE.
            int action = motionEvent.getAction() & MotionEvent.ACTION_MASK;
            if (action == MotionEvent.ACTION_DOWN) {
                // Refreshes the parent reference, which is null from the constructor until the
                // first touch.
                parentLayout = (RelativeLayout) getParent();
                rootView.performClick();
                closeButton.setVisibility(View.VISIBLE);
                rotateButton.setVisibility(View.VISIBLE);
                zoomButton.setVisibility(View.VISIBLE);
                flipButton.setVisibility(View.VISIBLE);
                outlineButton.setVisibility(View.VISIBLE);
                rootView.bringToFront();
                // Offset from the sticker's top-left to the finger. For example, a raw x of 500
                // with a left margin of 180 gives 320, and a later move to raw x 600 sets the left
                // margin to 280.
                touchOffsetX = (int) (motionEvent.getRawX() - layoutParams.leftMargin);
                touchOffsetY = (int) (motionEvent.getRawY() - layoutParams.topMargin);
            } else if (action == MotionEvent.ACTION_MOVE) {
                int rawX = (int) motionEvent.getRawX();
                int rawY = (int) motionEvent.getRawY();
                // Keep at least a third of the sticker inside the parent
                if (rawX - touchOffsetX > (-(rootView.getWidth() * 2)) / 3 && rawX - touchOffsetX < parentLayout.getWidth() - (rootView.getWidth() / 3)) {
                    layoutParams.leftMargin = rawX - touchOffsetX;
                }
                if (rawY - touchOffsetY > (-(rootView.getHeight() * 2)) / 3 && rawY - touchOffsetY < parentLayout.getHeight() - (rootView.getHeight() / 3)) {
                    layoutParams.topMargin = rawY - touchOffsetY;
                }

                layoutParams.rightMargin = -1000;
                layoutParams.bottomMargin = -1000;
                rootView.setLayoutParams(layoutParams);
            }
            rootView.invalidate();
            // The gesture detector sees every unfrozen event, which it needs to recognise a double
            // tap, and its result becomes this listener's return value.
            return gestureDetector.onTouchEvent(motionEvent);
        }
    }

    public class ResizeListener implements View.OnTouchListener {
        @Override
        @SuppressLint("NewApi")
        public boolean onTouch(View view, MotionEvent motionEvent) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rootView.getLayoutParams();
            int action = motionEvent.getAction();
            int rawX = (int) motionEvent.getRawX();
            int rawY = (int) motionEvent.getRawY();
            parentLayout = (RelativeLayout) getParent();
            if (action == MotionEvent.ACTION_DOWN) {
                // Here the fields hold the raw touch-down point, so dx and dy below are the total
                // drag since touch down.
                touchOffsetX = rawX;
                touchOffsetY = rawY;
                originalWidth = rootView.getWidth();
                originalHeight = rootView.getHeight();
                startMarginLeft = (float) layoutParams.leftMargin;
                startMarginTop = (float) layoutParams.topMargin;
            }
            if (action == MotionEvent.ACTION_MOVE) {
                int dx = rawX - touchOffsetX;
                int dy = rawY - touchOffsetY;
                // atan2 gives -180 to 180 degrees; adding 360 to negative values maps the angle
                // into 0 to 360.
                float degrees = (float) Math.toDegrees(Math.atan2(dy, dx));
                if (degrees < 0.0f) {
                    degrees += 360.0f;
                }
                Log.d("rot", "BA: " + rootView.getRotation() + " CA:" + degrees);
                double distance = Math.sqrt((dx * dx) + (dy * dy));
                // Project the drag onto the sticker's rotated axes
                int projectedX = (int) (distance * Math.cos(Math.toRadians(degrees - rootView.getRotation())));
                int projectedY = (int) (distance * Math.sin(Math.toRadians(degrees - rootView.getRotation())));
                // For example, an original width of 400 with projectedX 50 gives 500, and the left margin
                // moves 50 left, so the centre does not move.
                int newWidth = (projectedX * 2) + originalWidth;
                int newHeight = (projectedY * 2) + originalHeight;
                // Width must stay at most one and a half parent widths and strictly above 150, and
                // the text size must be at least 8. In a 1080-wide parent the maximum is 1620. The
                // height check below applies the same limits independently.
                if (newWidth <= parentLayout.getWidth() + (parentLayout.getWidth() / 2) && textView.getTextSize() >= 8.0f && newWidth > 150) {
                    layoutParams.width = newWidth;
                    layoutParams.leftMargin = (int) (startMarginLeft - projectedX);
                }
                if (newHeight <= parentLayout.getHeight() + (parentLayout.getHeight() / 2) && textView.getTextSize() >= 8.0f && newHeight > 150) {
                    layoutParams.height = newHeight;
                    layoutParams.topMargin = (int) (startMarginTop - projectedY);
                }
                rootView.setLayoutParams(layoutParams);
            }
            rootView.invalidate();
            // Consumes every event so the handle keeps receiving the moves of the gesture.
            return true;
        }
    }

    public class RotateListener implements View.OnTouchListener {
        @Override
        @SuppressLint("NewApi")
        public boolean onTouch(View view, MotionEvent motionEvent) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rootView.getLayoutParams();
            parentLayout = (RelativeLayout) getParent();
            int[] parentLocation = new int[2];
            parentLayout.getLocationOnScreen(parentLocation);
            // Converts the raw screen position into coordinates relative to the parent's top-left
            // corner.
            int parentX = ((int) motionEvent.getRawX()) - parentLocation[0];
            int parentY = ((int) motionEvent.getRawY()) - parentLocation[1];
            int action = motionEvent.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                startRotation = rootView.getRotation();
                // The centre comes from the margins plus this view's current size, in the same
                // parent coordinates as the touch.
                centerX = layoutParams.leftMargin + (getWidth() / 2);
                centerY = layoutParams.topMargin + (getHeight() / 2);
                touchOffsetX = parentX - centerX;
                // The y difference is reversed so the vector is in y-up form for atan2.
                touchOffsetY = centerY - parentY;
            } else if (action == MotionEvent.ACTION_MOVE) {
                // Angle between the starting touch and the current touch around the centre
                int degrees = (int) (Math.toDegrees(Math.atan2(touchOffsetY, touchOffsetX)) - Math.toDegrees(Math.atan2(centerY - parentY, parentX - centerX)));
                if (degrees < 0) {
                    degrees += 360;
                }
                // Taking the remainder keeps the stored rotation below 360 while startRotation is
                // not negative.
                rootView.setRotation((startRotation + degrees) % 360.0f);
            }
            rootView.invalidate();
            // Consumes the events so the rotate handle receives the whole gesture.
            return true;
        }
    }
}
