/*
 * Adds an adaptive banner and at once launches a chooser for picking an image; a picked item's URI
 * goes to EditActivity as the string extra "uri". This screen finishes on any result it receives,
 * so once a pick succeeds the editor sits directly above this screen's caller.
 */
package tqc.createquotes.textonphoto;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import app.ui.BackgroundAdListener;

/**
 * Create: asks for a photo from the gallery and opens the editor with it. A cancelled pick opens
 * nothing and returns to the caller.
 */
public class ChooseActivity extends AppCompatActivity {
    /**
     * Matched in onActivityResult so that only the picker's answer opens the editor.
     */
    public int pickRequestCode = 180;
    public FrameLayout adContainer;
    public AdView adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose);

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
        adView.setAdListener(new BackgroundAdListener(this));

        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        // If no app can handle the pick, the exception is dropped and no result ever comes, so
        // this screen stays open showing only its banner.
        try {
            startActivityForResult(Intent.createChooser(intent, getString(R.string.browse_image_using)), pickRequestCode);
        } catch (ActivityNotFoundException e) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel, a null result intent or one without data opens nothing, but the screen still
        // finishes below.
        if (requestCode == pickRequestCode && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Intent intent = new Intent(this, EditActivity.class);
            intent.putExtra("uri", data.getData().toString());
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
