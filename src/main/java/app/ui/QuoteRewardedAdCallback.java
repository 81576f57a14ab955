/*
 * Full-screen callback for the rewarded ad shown from QuoteDetails. On dismissal it reads the
 * rewardEarned flag that the reward listeners set. When the flag is true, it shows the progress
 * bar and draws quoteScreen into a bitmap, then one second later starts QuotePersonalisation with
 * the page URL. A failure to show clears the flag, shows the logo again and shows a toast.
 */
package app.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import tqc.createquotes.textonphoto.QuoteDetails;
import tqc.createquotes.textonphoto.QuotePersonalisation;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.AdError;

public class QuoteRewardedAdCallback extends FullScreenContentCallback {
    private final QuoteDetails details;
    
    public QuoteRewardedAdCallback(QuoteDetails details) {
        this.details = details;
    }
    
    @Override
    public void onAdDismissedFullScreenContent() {
        // Only when a reward was earned does onAdDismissedFullScreenContent() capture the quote and
        // open personalisation. The next rewarded ad is loaded in either case.
        if (details.rewardEarned) {
            details.progressBar.setVisibility(View.VISIBLE);
            
            // The bitmap takes quoteScreen's current width and height, and Bitmap.createBitmap
            // throws if either is 0, for example before the view has been laid out.
            Bitmap bitmap = Bitmap.createBitmap(details.quoteScreen.getWidth(), details.quoteScreen.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            details.quoteScreen.draw(canvas);
            
            // Opens the personalisation screen after a short delay
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Only pageUrl travels in the intent, under the key "uri". The progress bar is
                    // hidden after startActivity returns.
                    Intent intent = new Intent(details, QuotePersonalisation.class);
                    intent.putExtra("uri", details.pageUrl);
                    details.startActivity(intent);
                    details.progressBar.setVisibility(View.GONE);
                }
            }, 1000L);
        }
        // This runs whether or not a reward was earned, so a new rewarded ad is requested after
        // every dismissal.
        details.quotesApp.loadRewardedAd();
    }
    
    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // Clearing the flag and showing the logo reverses what the reward listeners do when a
        // reward is earned.
        details.rewardEarned = false;
        details.logoImage.setVisibility(View.VISIBLE);
        Toast.makeText(details, "Failed To Load Ad...", Toast.LENGTH_SHORT).show();
    }
    
    @Override
    public void onAdShowedFullScreenContent() {
    }
}
