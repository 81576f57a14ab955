/*
 * Builds a movable sticker overlay inside a RelativeLayout: an image plus close, flip, rotate,
 * resize and ring controls, placed through layout margins. The constructor inflates the layout,
 * sizes the sticker to a third of the screen width, centres it, and then wires one listener per
 * gesture. Dragging the image, the rotate handle and the zoom handle share touchOffsetX/Y,
 * layoutParams and parentLayout, and each refreshes them on ACTION_DOWN before using them on
 * ACTION_MOVE. setFreeze locks closing, moving, rotating and resizing, while hideControls hides
 * the handles until the next touch.
 */
package app.editor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.squareup.picasso.Picasso;

import tqc.createquotes.textonphoto.R;

public class StickerView extends RelativeLayout {

    public LayoutInflater inflater;
    public RelativeLayout parentLayout, frame;
    /**
     * Scratch values for the current gesture; each listener overwrites them on ACTION_DOWN, so
     * only one gesture at a time can rely on them.
     */
    public int touchOffsetX, touchOffsetY, startWidth, startHeight, startLeftMargin, startTopMargin, centerX, centerY;
    public ImageView stickerImage;
    public Button closeButton, flipButton, rotateButton, zoomButton, outRingButton;
    public RelativeLayout.LayoutParams layoutParams;
    public float startRotation;
    /**
     * Display size as {width, height} in pixels.
     */
    public int[] screenSize;
    public boolean frozen = false;
    public Activity activity;

    /**
     * Picasso loads the image asynchronously into the sticker view, with no completion callback.
     */
    public void setImage(String imageUri) {
        Picasso.get().load(imageUri).into(stickerImage, null);
    }
    /** Setup the click listeners & inflate the xml layout, initialise variables */
    public StickerView(Activity theActivity, View v) {
        super(theActivity);
        activity = theActivity;
        frame = this;
        parentLayout = (RelativeLayout) v;
        screenSize = getScreenSizeInPixels();
        touchOffsetX = 0;
        touchOffsetY = 0;
        centerX = 0;
        centerY = 0;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.put_sticker, this, true);
        closeButton = (Button) findViewById(R.id.close);
        rotateButton = (Button) findViewById(R.id.rotate);
        zoomButton = (Button) findViewById(R.id.zoom);
        flipButton = (Button) findViewById(R.id.flip);
        outRingButton = (Button) findViewById(R.id.outring);
        stickerImage = (ImageView) findViewById(R.id.stickerimage);
        // A square one third of the screen width, centred in v using v's current size; v must
        // already be laid out for the centring to land inside it.
        layoutParams = new RelativeLayout.LayoutParams(screenSize[0]/3, screenSize[0]/3);
        layoutParams.leftMargin = (v.getWidth()/2) - (layoutParams.width/2);
        layoutParams.topMargin = (v.getHeight()/2) - (layoutParams.height/2);
        frame.setLayoutParams(layoutParams);
        // The tag holds the applied tint colour; it stays 0 until setColor stores one.
        stickerImage.setTag(0);

        /** Closes the sticker when clicked */
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!frozen){
                    // Uses the current parent rather than the one passed to the constructor,
                    // clicks it, then removes this sticker from it.
                    parentLayout = (RelativeLayout) getParent();
                    parentLayout.performClick();
                    parentLayout.removeView(frame);
                }
            }
        });

        /** Flips the sticker horizontally when the user clicks the flip button */
        flipButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                float currentRotationY = stickerImage.getRotationY();
                // Mirrors the image: 180 goes back to 0, and any other value becomes 180.
                float newRotationY = (currentRotationY == 180) ? 0 : 180;
                stickerImage.setRotationY(newRotationY);
            }
        });

        /** The user can move the sticker around by pressing anywhere on the image of the sticker */
        this.setOnTouchListener(new OnTouchListener() {
            final GestureDetector detector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    return false;
                }
            });

            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                // Every touch shows the controls again, even when frozen, which undoes
                // hideControls.
                closeButton.setVisibility(VISIBLE);
                rotateButton.setVisibility(VISIBLE);
                zoomButton.setVisibility(VISIBLE);
                flipButton.setVisibility(VISIBLE);
                outRingButton.setVisibility(VISIBLE);
                if(frozen)
                    return true;
                switch (motionEvent.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        frame.invalidate();
                        detector.onTouchEvent(motionEvent);
                        frame.performClick();
                        frame.bringToFront();
                        // Stores the finger's distance from the sticker's top-left margin so the
                        // sticker keeps that offset while it is dragged.
                        touchOffsetX = (int) (motionEvent.getRawX() - layoutParams.leftMargin);
                        touchOffsetY = (int) (motionEvent.getRawY() - layoutParams.topMargin);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int x = (int) motionEvent.getRawX();
                        int y = (int) motionEvent.getRawY();
                        parentLayout = (RelativeLayout) getParent();
                        // A new left margin is accepted only while at least a third of the sticker
                        // stays inside the parent: width 300 in a parent 900 wide allows margins
                        // above -200 and below 800. The vertical check works the same way.
                        if ((x - touchOffsetX) > 0 - (frame.getWidth() * 2/3) && (x - touchOffsetX) < (parentLayout.getWidth() - (frame.getWidth()/3)))
                            layoutParams.leftMargin = x - touchOffsetX;
                        if ((y - touchOffsetY) > 0 - (frame.getHeight() * 2/3) && (y - touchOffsetY) < (parentLayout.getHeight() - (frame.getHeight()/3)))
                            layoutParams.topMargin = y - touchOffsetY;
                        // Large negative right and bottom margins stop RelativeLayout from
                        // shrinking the sticker as it nears those edges.
                        layoutParams.rightMargin = -1000;
                        layoutParams.bottomMargin = -1000;
                        frame.setLayoutParams(layoutParams);
                        break;
                }
                return true;
            }
        });

        /** The user can drag to rotate the sticker */
        rotateButton.setOnTouchListener(new OnTouchListener() {
            @SuppressLint("NewApi")
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {

                if(frozen)
                    return frozen;
                layoutParams = (RelativeLayout.LayoutParams) frame.getLayoutParams();
                parentLayout = (RelativeLayout) getParent();
                int pLoc[] = {0,0};
                parentLayout.getLocationOnScreen(pLoc);
                // Raw coordinates are made relative to the parent's on-screen position so they
                // match the margins.
                int x = (int) motionEvent.getRawX() - pLoc[0];
                int y = (int) motionEvent.getRawY() - pLoc[1];

                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        frame.invalidate();
                        startRotation = frame.getRotation();
                        // The centre comes from the margins and size, which rotation does not
                        // change; the y offset is flipped so that atan2 measures angles
                        // counter-clockwise with y pointing up.
                        centerX = layoutParams.leftMargin + (getWidth()/2);
                        centerY = layoutParams.topMargin + (getHeight()/2);
                        touchOffsetX = x - centerX;
                        touchOffsetY = centerY - y;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // angle1 is the starting touch angle around the centre and angle2 the
                        // current one; their difference is how far the finger turned clockwise,
                        // matching View rotation. Example: a start to the right (0°) and a finger
                        // now straight below (-90°) give 90, turning the sticker 90° clockwise.
                        double angle1 = Math.toDegrees(Math.atan2(touchOffsetY, touchOffsetX));
                        double angle2 = Math.toDegrees(Math.atan2(centerY - y, x - centerX));
                        int angleDiff = (int) (angle1 - angle2);
                        // Negative differences are shifted into 0–359, and the modulo keeps the
                        // final rotation below 360.
                        angleDiff = (angleDiff < 0)? 360 + angleDiff : angleDiff;
                        frame.setRotation((startRotation + angleDiff) % 360);
                        break;
                }
                return true;
            }
        });

        /** The user can drag to resize the sticker */
        zoomButton.setOnTouchListener(new OnTouchListener() {
            @SuppressLint("NewApi")
            public boolean onTouch(View v, MotionEvent motionEvent) {
                if (frozen)
                    return frozen;

                final int x = (int) motionEvent.getRawX(), y = (int) motionEvent.getRawY();
                layoutParams = (RelativeLayout.LayoutParams) frame.getLayoutParams();
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        frame.invalidate();
                        // Records the finger position, size and margins at the start; every move
                        // is measured from these values, not from the previous move.
                        touchOffsetX = x;
                        touchOffsetY = y;
                        startWidth = frame.getWidth();
                        startHeight = frame.getHeight();
                        startLeftMargin = layoutParams.leftMargin;
                        startTopMargin = layoutParams.topMargin;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Leaves FIT_XY in place; any other scale type becomes FIT_CENTER.
                        if (stickerImage.getScaleType() != ImageView.ScaleType.FIT_XY)
                            stickerImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        // Projects the drag vector onto the sticker's own rotated axes, using its
                        // screen angle minus the sticker's rotation at the same length.
                        float angle = (float) Math.toDegrees(Math.atan2(y - touchOffsetY, x - touchOffsetX));
                        angle = (angle < 0) ? angle + 360 : angle;
                        int width = x - touchOffsetX;
                        int height = y - touchOffsetY;
                        double distance = Math.sqrt(width*width + height*height);
                        int newX = (int) (distance * Math.cos(Math.toRadians(angle - frame.getRotation())));
                        int newY = (int) (distance * Math.sin(Math.toRadians(angle - frame.getRotation())));
                        // Size grows by twice the projection while the margins move back by it
                        // once, so the centre stays put. Example: an unrotated 300×300 sticker
                        // dragged 50 right and 30 down becomes 400×360, with its margins moved 50
                        // left and 30 up.
                        int newWidth = startWidth + 2*newX;
                        int newHeight = startHeight + 2*newY;
                        // Each axis changes independently, and only while it stays above 200 px
                        // and at most 1.5 times the parent's size on that axis.
                        if (newWidth <= (parentLayout.getWidth() + parentLayout.getWidth()/2) && newWidth > 200) {
                            layoutParams.width = newWidth;
                            layoutParams.leftMargin = startLeftMargin - newX;
                        }
                        if (newHeight <= (parentLayout.getHeight() + parentLayout.getHeight()/2) && newHeight > 200) {
                            layoutParams.height = newHeight;
                            layoutParams.topMargin = startTopMargin - newY;
                        }
                        frame.setLayoutParams(layoutParams);
                        // Triggers any long-click listener after each resize step.
                        frame.performLongClick();
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Clears the old filter, then turns the image grey by weighting each channel 0.33 and adds the
     * chosen colour's channels as offsets, keeping alpha. Example: a pixel (90,90,90) tinted
     * (100,0,0) becomes about (189,89,89). The image's drawable must already be loaded. The colour
     * is stored in the tag, and long-click listeners are triggered.
     */
    public void setColor(int color) {
        stickerImage.getDrawable().setColorFilter(null);
        stickerImage.getDrawable().setColorFilter(new ColorMatrixColorFilter(new float[]{
                0.33f, 0.33f, 0.33f, 0, Color.red(color),
                0.33f, 0.33f, 0.33f, 0, Color.green(color),
                0.33f, 0.33f, 0.33f, 0, Color.blue(color),
                0, 0, 0, 1, 0
        }));
        stickerImage.setTag(color);
        frame.performLongClick();
    }


    /**
     * Sets all five controls to GONE; the next touch on the sticker shows them again.
     */
    @SuppressLint("WrongConstant")
    public void hideControls(){
        closeButton.setVisibility(GONE);
        flipButton.setVisibility(GONE);
        rotateButton.setVisibility(GONE);
        zoomButton.setVisibility(GONE);
        outRingButton.setVisibility(GONE);
    }

    /**
     *
     * @return The sticker's image view
     */
    public ImageView getImageView() {
        return stickerImage;
    }

    /**
     *
     * @return The opacity
     */
    public float getOpacity() {
        return stickerImage.getAlpha();
    }

    /**
     * @return The dimensions of the display
     */
    public int[] getScreenSizeInPixels() {
        // Reads the default display's metrics and returns {width, height} in pixels.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;
        int width = displaymetrics.widthPixels;
        return new int[]{width, height};
    }

    /**
     * While frozen, close, drag, rotate and resize do nothing; flip still works, and touches still
     * show the controls.
     */
    public void setFreeze(boolean val){
        frozen = val;
    }
}
