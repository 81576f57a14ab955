package app.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import tqc.createquotes.textonphoto.EditActivity;

public class EditBitmapLoadCallback implements c.c.a.c0 {
    @Override
    public void b(Exception exception, Drawable errorDrawable) {
        // The loading bar is hidden on both failure and success, so neither outcome leaves it
        // showing.
        EditActivity.loadingBar.setVisibility(View.GONE);
    }

    @Override
    public void c(Bitmap bmp, c.c.a.t.d_2 source) {

        EditActivity.loadingBar.setVisibility(View.GONE);

        this.imageFilter.g(bmp);

        // Each successful load replaces adManager with a new instance, discarding any previous
        // setup.
        this.activity.adManager = new e.a.a.a.a.a_2(this.activity);


        e.a.a.a.a.a_2 manager = this.activity.adManager;
        // The two strings are a pass-through vertex and fragment shader that sample
        // inputImageTexture unchanged.
        manager.b = new e.a.a.a.a.c_2("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", "varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}");
        manager.a.d(new e.a.a.a.a.f_2(manager.a, manager.b));
        this.activity.adManager.getClass();

        e.a.a.a.a.a_2 bitmapManager = this.activity.adManager;
        // The field sourceBitmap is used here; the bitmap just delivered went only to
        // imageFilter.g above.
        bitmapManager.c = this.activity.sourceBitmap;
        bitmapManager.a.e(bitmapManager.c, false);
        this.activity.adManager.b(this.imageFilter);
        this.activity.adManager.getClass();

        // The imageFilter is applied before the result is taken for photoView.
        this.activity.photoView.setImageBitmap(this.activity.adManager.a());
    }

    @Override
    public void a(Drawable placeholderDrawable) {
    }

    public EditBitmapLoadCallback(EditActivity activity, e.a.a.a.a.d_2 imageFilter) {
        this.activity = activity;
        this.imageFilter = imageFilter;
    }

    private final EditActivity activity;
    private final e.a.a.a.a.d_2 imageFilter;
}
