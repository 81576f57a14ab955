/*
 * Image view that measures as usual, then sets its height equal to its measured width, so each
 * cell comes out square.
 */
package tqc.createquotes.textonphoto.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class CustomeImage extends AppCompatImageView {
    public CustomeImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        setMeasuredDimension(width, width);

    }
}
