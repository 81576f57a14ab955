/*
 * Picasso target that finishes a filtered image load for the edit screen. On success it hides the
 * shared loading bar and gives the delivered bitmap to the two-input filter as its second input.
 * It then rebuilds the activity's GPUImage around sourceBitmap with that filter and shows the
 * rendered result in photoView. A failed load only hides the loading bar.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;

import tqc.createquotes.textonphoto.EditActivity;

public class EditBitmapLoadCallback implements Target {
    @Override
    public void onBitmapFailed(Exception exception, Drawable errorDrawable) {
        // loadingBar is static on EditActivity, so it is hidden through the class rather than the
        // activity field.
        EditActivity.loadingBar.setVisibility(View.GONE);
    }

    @Override
    public void onBitmapLoaded(Bitmap bmp, Picasso.LoadedFrom source) {

        EditActivity.loadingBar.setVisibility(View.GONE);

        // The filter must hold its second bitmap before it is set on gpuImage below, so the first
        // render already has both inputs.
        this.imageFilter.setBitmap(bmp);

        // Each successful load replaces gpuImage with a new instance, discarding any previous
        // setup.
        this.activity.gpuImage = new GPUImage(this.activity);


        // GPUImage's pass-through shaders: inputImageTexture is sampled unchanged.
        this.activity.gpuImage.setFilter(new GPUImageFilter(GPUImageFilter.NO_FILTER_VERTEX_SHADER, GPUImageFilter.NO_FILTER_FRAGMENT_SHADER));

        // The field sourceBitmap is used here; the bitmap just delivered went only to
        // imageFilter.setBitmap above.
        this.activity.gpuImage.setImage(this.activity.sourceBitmap);
        // This replaces the pass-through filter set just above, so the rendered output is
        // sourceBitmap combined with the loaded bitmap through imageFilter's shader.
        this.activity.gpuImage.setFilter(this.imageFilter);

        this.activity.photoView.setImageBitmap(this.activity.gpuImage.getBitmapWithFilterApplied());
    }

    /**
     * Does nothing, so loadingBar changes only on the success and failure paths.
     */
    @Override
    public void onPrepareLoad(Drawable placeholderDrawable) {
    }

    public EditBitmapLoadCallback(EditActivity activity, GPUImageTwoInputFilter imageFilter) {
        this.activity = activity;
        this.imageFilter = imageFilter;
    }

    private final EditActivity activity;
    private final GPUImageTwoInputFilter imageFilter;
}
