/*
 * Edit field that draws its text with an optional shadow and an outline stroke, configured from
 * layout attributes or through setShadow and setStroke. onDraw renders the text three times
 * through the superclass, adjusting shadow, paint flags and text colour between passes, and then
 * draws each layout line again with a stroke paint. While onDraw runs, the drawing flag makes the
 * compound padding getters return a snapshot and turns invalidate and requestLayout into no-ops.
 * Because of this, the setters called mid-draw neither shift the text nor schedule another draw.
 */
package app.editor;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Pair;

import androidx.appcompat.widget.AppCompatEditText;

import app.ui.ControlIds;

import java.util.ArrayList;
import java.util.WeakHashMap;

public class StrokedEditText extends AppCompatEditText {

    public ShadowStyle shadow;
    public Drawable foregroundDrawable;
    /**
     * Filled from attribute indices 0–3; the constructor uses it only to decide on a software
     * layer, while onDraw reads shadow.
     */
    public ArrayList<ShadowStyle> shadows = new ArrayList<>();
    /**
     * Compound padding captured at the start of each onDraw, in the order left, right, top,
     * bottom.
     */
    public int[] paddings;
    public boolean drawing = false;
    public float strokeWidth;
    /**
     * Null means no stroke pass.
     */
    public Integer strokeColor;
    /** Join and miter from the layout's stroke attributes; the join stays null without them. */
    public Paint.Join strokeJoin;
    public float strokeMiter;
    public WeakHashMap<String, Pair<Canvas, Bitmap>> canvasCache;

    public StrokedEditText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        if (canvasCache == null) {
            canvasCache = new WeakHashMap<>();
        }

        if (attributeSet != null) {
            // indices below refer to positions in ControlIds.ids
            TypedArray arr = getContext().obtainStyledAttributes(attributeSet, ControlIds.ids);
            String fontName = arr.getString(14);
            if (fontName != null) {

                // Loads fonts/<name>.ttf from the app's assets when index 14 names a font.
                Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), String.format("fonts/%s.ttf",  fontName));
                setTypeface(typeface);
            }

            if( arr.hasValue(0)) {
                float radius = arr.getDimensionPixelSize(3, 0);
                float dx = arr.getDimensionPixelOffset(1, 0);
                float dy = arr.getDimensionPixelOffset(2, 0);
                int color = arr.getColor(0, Color.BLACK);
                // A zero radius would make setShadowLayer remove the shadow, so a tiny radius
                // keeps a sharp one.
                if( radius == 0) radius = .0001f;
                shadows.add(new ShadowStyle(radius, dx, dy, color));
            }

            if (arr.hasValue(4)) {


                float radius = arr.getDimensionPixelSize(7, 0);
                float dx = arr.getDimensionPixelOffset(5, 0);
                float dy = arr.getDimensionPixelOffset(6, 0);
                int color = arr.getColor(4, Color.BLACK);

                setShadow(radius, dx, dy, color);
            }

            if (arr.hasValue(8)) {
                // Width defaults to 1 and miter to 10 when those attributes are absent.
                float width = arr.getDimensionPixelSize(11, 1);
                int color = arr.getColor(8, Color.BLACK);
                float miter = arr.getDimensionPixelSize(10, 10);
                Paint.Join join = null;
                // Join codes 0, 1 and 2 map to miter, bevel and round; any other code leaves the
                // join null, so the paint keeps its default.
                switch (arr.getInt(9, 0)) {
                    case 0:
                        join = Paint.Join.MITER;
                        break;
                    case 1:
                        join = Paint.Join.BEVEL;
                        break;
                    case 2:
                        join = Paint.Join.ROUND;
                        break;
                }
                strokeJoin = join;
                strokeMiter = miter;
                setStroke(width, color);
            }
            arr.recycle();
        }
        if (shadows.size() > 0 || foregroundDrawable != null) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The snapshot is taken before drawing is set, so the getters still return the real values
        // here.
        paddings = new int[]{getCompoundPaddingLeft(), getCompoundPaddingRight(), getCompoundPaddingTop(), getCompoundPaddingBottom()};
        drawing = true;
        Drawable[] drawables = getCompoundDrawables();
        final int color = getCurrentTextColor();
        // Removing the compound drawables would shrink compound padding, but the snapshot keeps
        // the text in place; the drawables are restored with intrinsic bounds at the end.
        setCompoundDrawables(null, null, null, null);
        if (shadow != null) {
            // With a shadow, this pass draws it from a software layer; otherwise the shadow layer
            // is cleared.
            super.setLayerType(LAYER_TYPE_SOFTWARE, null);
            setShadowLayer(shadow.radius, shadow.dx, shadow.dy, shadow.color);
            getPaint().setShader(null);
        } else {
            setShadowLayer(0, 0f, 0f, 0);
        }
        super.onDraw(canvas);
        // setPaintFlags replaces the whole flag set, so only anti-aliasing remains for the next
        // pass.
        setPaintFlags(Paint.DITHER_FLAG);
        getPaint().setShader(null);
        setPaintFlags(Paint.ANTI_ALIAS_FLAG);
        // This override also clears the paint's shadow layer before setting the colour.
        setTextColor(color);
        super.onDraw(canvas);
        if (strokeColor != null) {
            Canvas newCanvas = new Canvas();
            Paint paint = new Paint();
            paint.setColor(strokeColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            if (strokeJoin != null) {
                paint.setStrokeJoin(strokeJoin);
                paint.setStrokeMiter(strokeMiter);
            }
            paint.setFlags(Paint.ANTI_ALIAS_FLAG);
            paint.setTypeface(getTypeface());
            paint.setTextSize(getTextSize());
            int i = 0;
            // Draws each line's text in stroke style over the filled glyphs, so half of the stroke
            // width covers the fill.
            while (i < getLineCount()) {
                String line = getText().toString().substring(getLayout().getLineStart(i), getLayout().getLineEnd(i));
                Rect rect = new Rect();
                getLineBounds(i, rect);
                Paint.FontMetrics fm = paint.getFontMetrics();
                // The baseline comes from the line bounds: bottom plus leading minus descent, or
                // minus the font's bottom on the last line. Example: bottom 120, leading 0 and
                // descent 12 give 108.
                if (i != getLineCount() - 1) {
                    canvas.drawText(line, getLayout().getLineLeft(i) + 10F, (((float) rect.bottom) + fm.leading) - fm.descent, paint);
                } else {
                    canvas.drawText(line, getLayout().getLineLeft(i) + 10F, (((float) rect.bottom) + fm.leading) - fm.bottom, paint);
                }
                super.onDraw(newCanvas);
                i++;
            }
        }
        if (drawables != null) {
            setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3]);
        }
        drawing = false;
    }

    public void setForegroundDrawable(Drawable foregroundDrawable) {
        this.foregroundDrawable = foregroundDrawable;
    }
    @Override
    public void setTextColor(int color) {
        getPaint().clearShadowLayer();
        super.setTextColor(color);
    }

    public void setShadow(float radius, float dx, float dy, int color) {
        if (radius == 0) {
            radius = .0001f;
        }

        this.shadow = new ShadowStyle(radius, dx, dy, color);
        invalidate();
    }

    public void setStroke(float width, int color) {
        strokeWidth = width;
        // A transparent colour turns the stroke off; no invalidate is requested, so the change
        // shows on the next redraw.
        if (color != Color.TRANSPARENT) {
            strokeColor = color;
        } else {
            strokeColor = null;
        }
    }

    public int getCompoundPaddingBottom() {
        // During onDraw this returns the snapshot, so every pass lays out text at the same
        // padding.
        return !drawing ? super.getCompoundPaddingBottom() : paddings[3];
    }

    public int getCompoundPaddingLeft() {
        return !drawing ? super.getCompoundPaddingLeft() : paddings[0];
    }

    public int getCompoundPaddingRight() {
        return !drawing ? super.getCompoundPaddingRight() : paddings[1];
    }

    public int getCompoundPaddingTop() {
        return !drawing ? super.getCompoundPaddingTop() : paddings[2];
    }

    /**
     * Returns null without a foreground drawable; otherwise it returns a new ColorDrawable of the
     * current text colour, not the stored drawable.
     */
    public Drawable getForeground() {
        if (foregroundDrawable == null) {
            return foregroundDrawable;
        }

        return new ColorDrawable(getCurrentTextColor());
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void invalidate() {
        // Ignored during onDraw, since the setters used there would otherwise request another
        // draw.
        if (!drawing) {
            super.invalidate();
        }
    }

    public void invalidate(int l, int t, int r, int b) {
        if (!drawing) {
            super.invalidate(l, t, r, b);
        }
    }

    public void invalidate(Rect rect) {
        if (!drawing) {
            super.invalidate(rect);
        }
    }

    public void postInvalidate() {
        if (!drawing) {
            super.postInvalidate();
        }
    }

    public void postInvalidate(int left, int top, int right, int bottom) {
        if (!drawing) {
            super.postInvalidate(left, top, right, bottom);
        }
    }

    /**
     * Skipped during onDraw, like the invalidate overrides.
     */
    public void requestLayout() {
        if (!drawing) {
            super.requestLayout();
        }
    }

    /**
     * Radius, offsets and colour of one text shadow.
     */
    public static class ShadowStyle {
        public float radius, dx, dy;
        public int color;

        public ShadowStyle(float radius, float dx, float dy, int color) {
            this.radius = radius;
            this.dx = dx;
            this.dy = dy;
            this.color = color;
        }
    }
}
