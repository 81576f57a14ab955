package tqc.createquotes.textonphoto.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.widget.TextView;

import app.editor.StrokedEditText;

/**
 * An edit text that shrinks its text to fit the padded view. It binary searches between
 * mMinTextSize and the size set from code, and caches results by text length.
 */
public class ManageTextView extends StrokedEditText {
	/**
	 * Text size that is set from code. This acts as a starting point for
	 * resizing.
	 */
	public float mTextSize;
	/**
	 * Lower bounds for text size.
	 */
	public float mMinTextSize = 20;
	/**
	 * Text view line spacing multiplier.
	 */
	public float mSpacingMult = 1.0f;
	/**
	 * Text view additional line spacing.
	 */
	public float mSpacingAdd = 0.0f;
	/**
	 * Default constructor when inflating from XML file.
	 */
	public ManageTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new TextPaint(getPaint());

		if(fontTypeface != null){
			paint.setTypeface(fontTypeface);
		}
		// Save the text size from XML
		mTextSize = getTextSize();

		mAvailableSpaceRect = new RectF();

		// -1 means no line limit. onTestSize relies on this value.
		if (mMaxLines == 0) {
			// no value was assigned during construction
			mMaxLines = -1;
		}
		// prepare size cache
		mSizeCache = new SparseIntArray();
		// fitText does nothing until this flag is set, because the paint and cache only exist from
		// here on.
		mInitialized = true;
	}



	/**
	 * Test size helper object. This object resizes and checks the size of the
	 * text.
	 */
	public final SizeTester mSizeTester = new SizeTester() {
		@Override
		public int onTestSize(int suggestedSize, RectF availableSpace) {
			// Measures with the paint copy so the view's own text size is not changed while
			// testing.
			paint.setTextSize(suggestedSize);
			String text = getText().toString();
			boolean singleline = getMaxLines() == 1;

			if (singleline) {
				// For a single line, the height is one line's font spacing and the width is the
				// unwrapped text width.
				textBounds.bottom = paint.getFontSpacing();
				textBounds.right = paint.measureText(text);
			} else {
				// Wraps at mLayoutWidth. Exceeding the line limit counts as too big.
				StaticLayout layout = new StaticLayout(text, paint, mLayoutWidth, Layout.Alignment.ALIGN_NORMAL, mSpacingMult, mSpacingAdd, true);
				// Return early if we have more lines
				if (getMaxLines() != -1 && layout.getLineCount() > getMaxLines()) {
					return 1;
				}
				textBounds.bottom = layout.getHeight();
				int maxWidth = -1;
				for (int i = 0; i < layout.getLineCount(); i++) {
					if (maxWidth < layout.getLineWidth(i)) {
						maxWidth = (int) layout.getLineWidth(i);
					}
				}
				textBounds.right = maxWidth;
			}

			textBounds.offsetTo(0, 0);
			if (availableSpace.contains(textBounds)) {
				// May be too small, don't worry we will find the best match
				return -1;
			}
			// Too big when the text is taller or wider than the space
			if (textBounds.bottom >= availableSpace.bottom || textBounds.right > availableSpace.right) {
				return 1;
			}
			return -1;
		}
	};
	/**
	 * Rectangle used to consider the available space to draw text.
	 */
	public RectF mAvailableSpaceRect;
	/**
	 * Size cache for specific text lengths. This SparseArray maps text length
	 * to specific text size.
	 */
	public SparseIntArray mSizeCache;
	public TextPaint paint;
	public boolean mInitialized = false;
	public RectF textBounds = new RectF();
	public int mMaxLines;
	public Typeface fontTypeface;
	public String fontName = "";
	public int mLayoutWidth;

	/**
	 * Binary search the best font size.
	 * 
	 * @param start
	 *            lowest font size
	 * @param end
	 *            highest font size
	 */
	public static int searchTextSize(int start, int end, SizeTester sizeTester, RectF availableSpace) {
		// end is exclusive. For 20 and 60, sizes 20..59 are searched, starting at 39. When end <=
		// start the loop never runs and start is returned.
		int lastBest = start;
		int lo = start;
		int hi = end - 1;
		int mid = 0;
		while (lo <= hi) {
			// The unsigned shift halves the sum even if lo + hi overflows int.
			mid = (lo + hi) >>> 1;
			int midValCmp = sizeTester.onTestSize(mid, availableSpace);
			if (midValCmp < 0) {
				lastBest = lo;
				lo = mid + 1;
			} else if (midValCmp > 0) {
				hi = mid - 1;
				lastBest = hi;
			} else {
				return mid;
			}
		}
		return lastBest;
	}

	/**
	 * Resize the text size with default width and height
	 */
	public void refit() {
		String text = getText().toString();
		
		fitText();
	}

	/**
	 * Method to test font on given width and height for the text.
	 *
	 */
	public final void fitText() {
		// The result goes through super.setTextSize in px, so the overrides below do not replace
		// mTextSize or clear the cache.
		if (!mInitialized) {
			return;
		}

		final int minTextSize = (int) mMinTextSize;
		// The inner height is the measured height minus the vertical compound padding.
		final int innerHeight = getMeasuredHeight() - getCompoundPaddingBottom() - getCompoundPaddingTop();
		this.mLayoutWidth = getMeasuredWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
		// Clamped so StaticLayout never gets a negative width.
		if (this.mLayoutWidth < 0) {
			this.mLayoutWidth = 0;
		}

		final RectF availableSpace = mAvailableSpaceRect;
		availableSpace.right = mLayoutWidth;
		availableSpace.bottom = innerHeight;

		final int maxTextSize = (int) mTextSize;
		final SizeTester sizeTester = mSizeTester;

		final boolean useCache = mUseCache;
		int best = minTextSize;
		if (!useCache) {
			// No cache was used, calculating the size manually.
			best = searchTextSize(minTextSize, maxTextSize, sizeTester, availableSpace);
		} else {
			String text = getText().toString();
			int textLength = (text == null) ? 0 : text.length();
			// A missing key reads as 0, so 0 means not cached. The key is only the length, so
			// different texts of equal length share one size.
			best = mSizeCache.get(textLength);
			if (best == 0) {
				best = searchTextSize(minTextSize, maxTextSize, sizeTester, availableSpace);
				mSizeCache.put(textLength, best);
			}
		}

		// Set the best size of text.
		super.setTextSize(TypedValue.COMPLEX_UNIT_PX, best);
	}

	public String getFontName() {
		return fontName;
	}

	/**
	 * Overridden the existing method.
	 */
	@Override
	public int getMaxLines() {
		return mMaxLines;
	}

	/**
	 * From view, when size changed.
	 */
	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Cleared before refitting because cached sizes depend on the old bounds.
		mSizeCache.clear();
		super.onSizeChanged(w, h, oldw, oldh);
		if (w != oldw || h != oldh) {
			refit();
		}
	}

	/**
	 * Override the existing method.
	 */
	@Override
	public void onTextChanged(final CharSequence text, final int start, final int before, final int after) {
		super.onTextChanged(text, start, before, after);

		// Call the resizing method.
		refit();
	}

	// Setters and getters

	public void setFontName(String fontName){
		this.fontName = fontName;
	}

	/**
	 * Whether fitted text sizes are cached by text length.
	 */
	public boolean mUseCache = true;

	/**
	 * Set line spacing multiplication factor.
	 * 
	 * @param mult
	 *            Multiplication factor.
	 * @param add
	 *            Addition factor.
	 */
	@Override
	public void setLineSpacing(float add, float mult) {
		super.setLineSpacing(add, mult);

		this.mSpacingMult = mult;
		this.mSpacingAdd = add;
	}

	@Override
	public void setLines(int lines) {
		super.setLines(lines);
		// Kept separately because getMaxLines is overridden to return this field, and refit
		// depends on it.
		mMaxLines = lines;
		refit();
	}
	@Override
	public void setMaxLines(int lines) {
		super.setMaxLines(lines);
		mMaxLines = lines;
		refit();
	}

	/**
	 * Set the lower text size limit and refit the text.
	 */
	public void setMinTextSize(float minTextSize) {
		mMinTextSize = minTextSize;
		refit();
	}

	@Override
	public void setSingleLine() {
		super.setSingleLine();
		mMaxLines = 1;
		refit();
	}
	@Override
	public void setSingleLine(boolean singleLine) {
		super.setSingleLine(singleLine);
		// false is stored as -1, which means no line limit.
		mMaxLines = singleLine ? 1 : -1;
		refit();
	}

	@Override
	public void setText(final CharSequence text, TextView.BufferType type) {
		super.setText(text, type);
		String s = text.toString();
		fitText();
	}

	/**
	 * Override the set text size to update our internal reference values.
	 */
	@Override
	public void setTextSize(float size) {
		// Stored without unit conversion, so fitText uses this value as pixels.
		mTextSize = size;
		mSizeCache.clear();
		getText().toString();
		fitText();
	}
	/**
	 * Override the set text size to update our internal reference values.
	 */
	@Override
	public void setTextSize(int unit, float size) {



		final Context c = getContext();
		Resources r;

		if (c == null) {
			r = Resources.getSystem();
		} else {
			r = c.getResources();
		}

		// Converted to px. For example, 20 sp at a scaled density of 3 becomes 60.
		mTextSize = TypedValue.applyDimension(unit, size, r.getDisplayMetrics());

		mSizeCache.clear();
		getText().toString();
		fitText();
	}

	@Override
	public void setTypeface(Typeface tf) {

		super.setTypeface(tf);
		fontTypeface = tf;

		// TextView can call this before the constructor has created paint and the cache. Until
		// then, only the typeface is remembered.
		if(mInitialized){
			paint.setTypeface(fontTypeface);
			mSizeCache.clear();
			refit();
		}
	}

	/**
	 * Interface for resize functionality.
	 */
	public interface SizeTester {
		/**
		 * @param suggestedSize
		 *            Size of text to be tested
		 * @param availableSpace
		 *            available space in which text must fit
		 * @return an integer < 0 if after applying {@code suggestedSize} to
		 *         text, it takes less space than {@code availableSpace}, > 0
		 *         otherwise
		 */
		public int onTestSize(int suggestedSize, RectF availableSpace);
	}

}
