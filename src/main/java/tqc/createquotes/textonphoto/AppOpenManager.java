/*
 * Counts started activities and shows the held app-open ad on the start that lifts the count from
 * zero. The constructor registers this object for the app's lifecycle callbacks and starts the
 * first load. appOpenAd and isShowingAd are static, so every instance shares them. An
 * AppOpenAdCallback built with this manager is attached right before each show.
 */
package tqc.createquotes.textonphoto;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import app.ui.AppOpenAdCallback;

/**
 * Keeps one app-open ad loaded and shows it when the app comes to the foreground (the first of its
 * activities starts while none is started), unless one is showing already.
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks {
    public static boolean isShowingAd = false;
    public static AppOpenAd appOpenAd;
    public final QuotesApp app;
    public int startedActivities = 0;

    public AppOpenManager(QuotesApp app) {
        this.app = app;
        app.registerActivityLifecycleCallbacks(this);
        loadAd();
    }

    public void loadAd() {
        // A held ad is never replaced; after a failed load the field is null again, so the next
        // call retries.
        if (appOpenAd != null) return;
        AppOpenAd.load(app, app.getString(R.string.app_open_id), new AdRequest.Builder().build(),
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        appOpenAd = null;
                    }
                });
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The post-increment tests the old count. With one activity already started, a second
        // start sees 1 and shows nothing, so only the 0-to-1 start can show an ad.
        if (startedActivities++ == 0 && !isShowingAd && appOpenAd != null) {
            appOpenAd.setFullScreenContentCallback(new AppOpenAdCallback(this));
            appOpenAd.show(activity);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivities--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
