/*
 * Application that screens reach by casting getApplicationContext(), holding fields they read and
 * write directly. onCreate builds the AppOpenManager, which starts the app-open ad load itself.
 * The interstitial and rewarded ads load only when loadInterstitialAd or loadRewardedAd is called,
 * and their callbacks store the ad, or null on failure, in the matching field.
 */
package tqc.createquotes.textonphoto;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;

import app.ui.QuotesAppInterstitialLoadCallback;
import app.ui.QuotesAppRewardedLoadCallback;

/**
 * Holds what the screens share: the backend host chosen by MainActivity, the kind of text last
 * added on the personalisation screen, and the preloaded interstitial and rewarded ads.
 */
public class QuotesApp extends Application {
    public String baseUrl = "http://quotes-backend.example";
    public String defaultSubtitle = "NA";
    public InterstitialAd interstitialAd;
    public RewardedAd rewardedAd;
    public AppOpenManager appOpenManager;

    @Override
    public void onCreate() {
        super.onCreate();
        appOpenManager = new AppOpenManager(this);
    }

    public RewardedAd getRewardedAd() {
        return rewardedAd;
    }

    public boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // False when there is no active network, and also when one is active but not connected.
        return info != null && info.isConnected();
    }

    public void loadInterstitialAd() {
        InterstitialAd.load(this, getString(R.string.interstitial_id), new AdRequest.Builder().build(), new QuotesAppInterstitialLoadCallback(this));
    }

    public void loadRewardedAd() {
        RewardedAd.load(this, getString(R.string.appid_reward), new AdRequest.Builder().build(), new QuotesAppRewardedLoadCallback(this));
    }
}
