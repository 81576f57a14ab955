/*
 * Picasso loads the picture into loadTarget without using its memory cache. The target's callback
 * builds the square and stores it in squareBitmap, the only state the Done button reads. Until
 * that callback runs, Done does nothing, and a failed load shows a toast and leaves Done inert. A
 * failed write is logged and the screen stays open without a result.
 */
package tqc.createquotes.textonphoto;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileOutputStream;

import app.ui.MakeSquareAdListener;

/**
 * Puts the picture given as "uri" in the middle of a white square as wide as its longer side.
 * Done saves the square as a JPEG in the files dir and returns its path as "square_path".
 */
public class MakeSquare extends AppCompatActivity {
    public AppCompatImageView squareImage;
    public Bitmap squareBitmap;
    public Target loadTarget;
    public FrameLayout adContainer;
    public AdView adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_square);
        squareImage = findViewById(R.id.square_image);

        // Kept in a field because Picasso holds targets only weakly.
        loadTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                // Worked case: a 40x20 picture gives side 40, with offsets (40-40)/2 = 0 across
                // and (40-20)/2 = 10 down, leaving 10 white rows above and 10 below.
                int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
                Bitmap square = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(square);
                // The fill comes first so the margins the picture does not cover are white rather
                // than transparent.
                canvas.drawColor(Color.WHITE);
                canvas.drawBitmap(bitmap, (side - bitmap.getWidth()) / 2f, (side - bitmap.getHeight()) / 2f, null);
                squareBitmap = square;
                squareImage.setImageBitmap(square);
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                Toast.makeText(MakeSquare.this, "Error!!!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
        // The "uri" extra is required, since Uri.parse throws on null. NO_CACHE keeps Picasso from
        // reading or storing this load in its memory cache, so a file changed under the same URI
        // is decoded afresh.
        Picasso.get().load(Uri.parse(getIntent().getStringExtra("uri"))).memoryPolicy(MemoryPolicy.NO_CACHE).into(loadTarget);

        findViewById(R.id.square_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (squareBitmap == null) return;
                // A fixed name in the private files dir, so each save replaces the previous
                // square.
                File file = new File(getFilesDir(), "square.jpg");
                try {
                    FileOutputStream stream = new FileOutputStream(file);
                    // Quality 100 is the top JPEG setting; the square is written at its full pixel
                    // size.
                    squareBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    stream.close();
                    Intent data = new Intent();
                    data.putExtra("square_path", file.getAbsolutePath());
                    setResult(RESULT_OK, data);
                    finish();
                } catch (Exception e) {
                    // Any failure to open, compress or close is logged and no result is set,
                    // leaving the screen open for another try.
                    Log.e("SAVE_IMAGE", e.getMessage(), e);
                }
            }
        });

        adContainer = findViewById(R.id.container);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner_id));
        adContainer.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (outMetrics.widthPixels / outMetrics.density));
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
        adView.setAdListener(new MakeSquareAdListener(this));
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
