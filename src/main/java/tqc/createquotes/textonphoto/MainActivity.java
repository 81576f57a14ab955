/*
 * Implements the app's home screen. It shows a privacy consent panel until the user accepts, then
 * a menu whose buttons open other activities or external intents. On creation it starts two
 * background tasks: UrlTask probes the primary host and stores the chosen base URL on the shared
 * QuotesApp, and VersionCheckTask fetches a JSON version record and may show an update dialog
 * through checkForUpdate. It also loads an adaptive banner and preloads rewarded and interstitial
 * ads, and it keeps launch counters in one SharedPreferences file that gate the version check and
 * the feedback dialog shown on back press. onDestroy cancels the tasks that are still running and
 * destroys the banner.
 */
package tqc.createquotes.textonphoto;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;

import com.google.android.gms.ads.AdView;

import app.ui.DialogDismissListener;
import app.ui.QuotesAppInterstitialLoadCallback;
import app.ui.MainAdListener;
import app.ui.RateAppListener;
import app.ui.QuotesAppRewardedLoadCallback;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    public static final int NONE = 0;
    public RelativeLayout relativeLayout;
    public LinearLayout ll_privacy_check;
    public TextView privacy_text;
    /**
     * Application object cast in onCreate; UrlTask writes baseUrl on it, and the menu listeners
     * and ad callbacks use it.
     */
    public QuotesApp app;
    public FrameLayout adContainer;
    public AdView adView;
    /**
     * Both task references are kept so onDestroy can cancel them if they are still running.
     */
    public VersionCheckTask versionCheckTask;
    public UrlTask urlTask;
    /**
     * Compares the remote build code with the installed versionCode. If the lookup fails, pVersion
     * stays -1, so any remote code of 0 or more shows the dialog. Example: installed 15 and remote
     * 16 shows the dialog; remote 15 does nothing. The yes and no buttons get listener objects
     * that are given the dialog itself.
     */
    public final void checkForUpdate(final int remoteVersionCode) {
        int pVersion = -1;
        try {
            pVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (remoteVersionCode > pVersion) {
            Dialog dlg = new Dialog(this);
            dlg.setContentView(R.layout.update);
            dlg.setTitle("");
            dlg.setCancelable(true);

            dlg.findViewById(R.id.update_yes).setOnClickListener(new RateAppListener(this, dlg));
            dlg.findViewById(R.id.update_no).setOnClickListener(new DialogDismissListener(this, dlg));
            dlg.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Assumes the manifest's application class is QuotesApp; any other class makes this cast
        // throw ClassCastException.
        app = (QuotesApp) getApplicationContext();

        relativeLayout = findViewById(R.id.ll_app_option);
        ll_privacy_check = findViewById(R.id.ll_privacy_check);
        privacy_text = findViewById(R.id.privacy_text);
        // The consent line is two spans: a black lead-in with a trailing space, then the blue
        // privacy label appended to it. The whole TextView is clickable through the listener set
        // further down.
        SpannableString byUsingText = new SpannableString(getString(R.string.by_using) + " ");
        byUsingText.setSpan(new ForegroundColorSpan(Color.BLACK), 0, byUsingText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        privacy_text.setText(byUsingText);
        SpannableString privacyLinkText = new SpannableString(getString(R.string.privacy));
        privacyLinkText.setSpan(new ForegroundColorSpan(Color.BLUE), 0, privacyLinkText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        privacy_text.append(privacyLinkText);

        // This one package-named file holds every key this class uses: Accept_Privacy, tqcchkver,
        // appver, tqclaunch and fresh_tqc.
        final SharedPreferences prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        // Defaults to false, so on a first launch the menu is hidden and only the consent panel
        // shows.
        boolean agree = prefs.getBoolean("Accept_Privacy", false);

        if (agree) {
            relativeLayout.setVisibility(View.VISIBLE);
            ll_privacy_check.setVisibility(View.GONE);
        } else {
            relativeLayout.setVisibility(View.GONE);
            ll_privacy_check.setVisibility(View.VISIBLE);
        }

        findViewById(R.id.create).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, ChooseActivity.class);
                startActivity(intent);
            }
        });

        // The ready-made screen needs connectivity; when offline the user gets a toast and no
        // activity starts.
        findViewById(R.id.ready).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!app.isOnline(MainActivity.this))
                    Toast.makeText(MainActivity.this, getString(R.string.no_internet_error), Toast.LENGTH_SHORT).show();
                else if (app.isOnline(MainActivity.this)) {
                    Intent intent = new Intent(MainActivity.this, ReadyAllActivity.class);
                    startActivity(intent);
                } else
                    Toast.makeText(app.getApplicationContext(), getResources().getString(R.string.no_internet_error), Toast.LENGTH_SHORT).show();
            }
        });

        findViewById(R.id.created).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, ViewThumbActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent i = new Intent();
                    i.setAction(Intent.ACTION_SEND);
                    // The invite string resource is joined directly to the package name, with no
                    // separator added here.
                    i.putExtra(Intent.EXTRA_TEXT, getString(R.string.invite_friend) + getPackageName());
                    i.setType("text/plain");
                    // Sent without a chooser; any exception, such as no app handling ACTION_SEND,
                    // is swallowed and nothing happens.
                    startActivity(i);
                } catch (Exception e) {
                }
            }
        });
        ((AppCompatImageView) findViewById(R.id.create_img)).setColorFilter(Color.parseColor("#000000"));
        ((AppCompatImageView) findViewById(R.id.ready_img)).setColorFilter(Color.parseColor("#000000"));
        ((AppCompatImageView) findViewById(R.id.saved_img)).setColorFilter(Color.parseColor("#000000"));
        ((AppCompatImageView) findViewById(R.id.rate_img)).setColorFilter(Color.parseColor("#88000000"));
        ((AppCompatImageView) findViewById(R.id.share_img)).setColorFilter(Color.parseColor("#88000000"));
        ((AppCompatImageView) findViewById(R.id.policy_img)).setColorFilter(Color.parseColor("#88000000"));
        ((AppCompatImageView) findViewById(R.id.like_img)).setColorFilter(Color.parseColor("#88000000"));

        findViewById(R.id.rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The market scheme targets a store app; if none resolves it, the exception is
                    // swallowed silently.
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + getPackageName()));
                    startActivity(intent);
                } catch (Exception e) {
                }
            }
        });

        findViewById(R.id.pp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, ReadPrivacy.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.like).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Open the page in the Facebook app when it is installed, else in the browser
                boolean installed;
                try {
                    // Detection relies on the exception: getApplicationInfo throws
                    // NameNotFoundException when the package is not installed.
                    getPackageManager().getApplicationInfo("com.facebook.katana", 0);
                    installed = true;
                } catch (PackageManager.NameNotFoundException e) {
                    installed = false;
                }
                Intent intent;
                if (installed)
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/1000000000000000"));
                else
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/examplepage"));
                startActivity(intent);
            }
        });

        privacy_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, ReadPrivacy.class);
                startActivity(intent);
            }
        });

        // Accepting flips the same two panels as the agree branch above and stores the flag with
        // apply(), which writes asynchronously, so later launches open straight to the menu.
        findViewById(R.id.accept_cont).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                relativeLayout.setVisibility(View.VISIBLE);
                ll_privacy_check.setVisibility(View.GONE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("Accept_Privacy", true);
                editor.apply();

            }
        });

        // When offline, the base URL is set at once to the primary host. When online, UrlTask
        // decides it only when it finishes, so until then app.baseUrl keeps whatever value it
        // already held.
        if (app.isOnline(this)) {
            urlTask = new UrlTask();
            // THREAD_POOL_EXECUTOR lets this task run in parallel with VersionCheckTask instead of
            // queueing on the serial executor.
            urlTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            app.baseUrl = "http://quotes-backend.example";
        }

        adContainer = findViewById(R.id.container);
        // The banner is built in code and attached to the container; its size is set below, before
        // loadAd is called.
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner_id));
        adContainer.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // Banner sized to the screen width in dp
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        // Width in dp is pixels divided by density. For example, 1080 px at density 3.0 gives 360
        // dp, which the library uses to pick an adaptive banner height.
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (outMetrics.widthPixels / outMetrics.density));
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
        adView.setAdListener(new MainAdListener(this));

        final Intent intent = getIntent();
        final String intentAction = intent.getAction();
        final Uri intentData = intent.getData();

        // The remote version check only runs after more than 20 launches
        final SharedPreferences versionCheckPrefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        // The counter starts at 1 and goes up by one on each launch until it passes 20. A launch
        // that reads 20 writes 21, so the check first runs on the 21st launch. After that the
        // counter stops changing and every online launch runs the check; offline launches past 20
        // do nothing.
        int tqccheckver = versionCheckPrefs.getInt("tqcchkver", 1);
        if (tqccheckver > 20) {
            if (app.isOnline(this)) {
                versionCheckTask = new VersionCheckTask();
                versionCheckTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } else {
            SharedPreferences.Editor editor = versionCheckPrefs.edit();
            editor.putInt("tqcchkver", tqccheckver + 1);
            editor.apply();
        }

        // Both full-screen ads are requested with the application context, and their load
        // callbacks are built with the application object rather than this activity.
        String rewardId = app.getString(R.string.appid_reward);
        RewardedAd.load(app, rewardId, new AdRequest.Builder().build(), new QuotesAppRewardedLoadCallback(app));
        String interstitialId = app.getString(R.string.interstitial_id);
        InterstitialAd.load(app, interstitialId, new AdRequest.Builder().build(), new QuotesAppInterstitialLoadCallback(app));
    }

    /**
     * Offline, back behaves normally. Online, the feedback dialog appears when fresh_tqc is false
     * (its default, so the first online back press shows it) or the counter is above 100.
     * Otherwise the counter goes up and the activity finishes. Example: after the user chooses to
     * rate, the counter is 1, the next 100 online back presses (reading 1 to 100) just finish, and
     * the press that reads 101 shows the dialog.
     */
    @Override
    public void onBackPressed() {
        if (app.isOnline(this)) {
            final SharedPreferences prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
            int startchk = prefs.getInt("tqclaunch", 1);
            boolean startfresh = prefs.getBoolean("fresh_tqc", false);
            if (!startfresh || startchk > 100) {
                showFeedbackDialog();
            } else {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("tqclaunch", startchk + 1);
                editor.apply();
                finish();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Both buttons reset tqclaunch to 1 and finish the activity. Yes also sets fresh_tqc to true,
     * which starts the 100-press wait. No sets it to false, so the next online back press asks
     * again. Cancelling the dialog by back or an outside tap changes no preferences and leaves the
     * activity open.
     */
    public void showFeedbackDialog() {
        final SharedPreferences prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        final Dialog dlg = new Dialog(this);
        dlg.setContentView(R.layout.feedback);
        dlg.setTitle("");
        dlg.setCancelable(true);

        dlg.findViewById(R.id.yes_rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + getPackageName()));
                startActivity(intent);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("tqclaunch", 1);
                editor.putBoolean("fresh_tqc", true);
                editor.apply();
                dlg.cancel();
                finish();
            }
        });
        dlg.findViewById(R.id.no_rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("tqclaunch", 1);
                editor.putBoolean("fresh_tqc", false);
                editor.apply();
                dlg.cancel();
                finish();
            }
        });
        dlg.show();
    }


    @Override
    public void onDestroy() {
        // Only tasks in the RUNNING state are cancelled. A cancelled AsyncTask gets onCancelled
        // instead of onPostExecute, so it will neither show the update dialog nor write baseUrl
        // after destruction.
        if (urlTask != null && urlTask.getStatus() == AsyncTask.Status.RUNNING) {
            urlTask.cancel(true);
            urlTask = null;
        }

        if (versionCheckTask != null && versionCheckTask.getStatus() == AsyncTask.Status.RUNNING) {
            versionCheckTask.cancel(true);
            versionCheckTask = null;
        }

        if (adView != null) {
            adView.destroy();
        }

        super.onDestroy();
    }

    @SuppressLint("StaticFieldLeak")
    public class VersionCheckTask extends AsyncTask<Void, String, Void> {
        public String remoteinfo;
        VersionCheckTask() {
            remoteinfo = "";
        }

        @Override
        public Void doInBackground(Void... voids) {
            String url = "http://quotes-backend.example/Image/apptqc.txt";

            URL uri = null;
            try {
                uri = new URL(url);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }

            StringBuilder content = new StringBuilder();

            try {
                URLConnection urlConnection = uri.openConnection();
                try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()))) {
                    String line;
                    // readLine strips line terminators, so the lines are joined with no newlines;
                    // this is harmless for JSON, where newlines are only whitespace.
                    while ((line = bufferedReader.readLine()) != null)
                        content.append(line);
                }
            } catch (IOException e) {

                e.printStackTrace();
            }

            remoteinfo = content.toString();
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            try {
                // Expects a JSON object with string fields app_name, ver_code and force_update.
                // getString throws JSONException when a field is missing or the text is not a JSON
                // object, and the catch below ends the method with no dialog.
                JSONObject jso = new JSONObject(remoteinfo);
                String app_name = jso.getString("app_name");
                String ver_code = jso.getString("ver_code");
                String force_update = jso.getString("force_update");
                final SharedPreferences prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
                // ver_code is trimmed before parsing; for example " 42 " becomes 42.
                int remotever = Integer.parseInt(ver_code.trim());
                SharedPreferences.Editor prefsEditor = prefs.edit();
                // The remote code is saved under appver before the comparison, whatever the
                // comparison decides.
                prefsEditor.putInt("appver", remotever);
                prefsEditor.apply();
                checkForUpdate(remotever);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
    }

    // Chooses the backend host depending on whether both probe files answer with HTTP 200
    @SuppressLint("StaticFieldLeak")
    public class UrlTask extends AsyncTask<Void, String, Void> {
        /**
         * Written by doInBackground on the worker thread and read in onPostExecute on the UI
         * thread once the background work has completed.
         */
        public boolean okToUseSlow;

        @Override
        public Void doInBackground(Void... voids) {
            boolean ok = true;
            try {
                // setFollowRedirects is static and affects every HttpURLConnection in the process.
                // With it off, a redirect returns a 3xx code, which counts as a failure here.
                HttpURLConnection.setFollowRedirects(false);
                HttpURLConnection con =  (HttpURLConnection) new URL("http://quotes-backend.example/articleuploads/897d33b2-acc7-42bd-84b4-b56f8a873f4e-spkjgm125122019.jpg").openConnection();
                // HEAD asks for the status only, so the probe does not download the image body.
                con.setRequestMethod("HEAD");
                ok = (con.getResponseCode() == HttpURLConnection.HTTP_OK);
                con.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
                ok = false;
            }

            // The second probe runs only after the first returns 200; okToUseSlow is true only
            // when both answer 200, and any exception counts as a failure.
            if (ok) {
                boolean secondProbeOk = true;
                try {
                    HttpURLConnection.setFollowRedirects(false);
                    HttpURLConnection con =  (HttpURLConnection) new URL("http://quotes-backend.example/Images/seen.jpg").openConnection();
                    con.setRequestMethod("HEAD");
                    secondProbeOk = (con.getResponseCode() == HttpURLConnection.HTTP_OK);
                    con.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                    secondProbeOk = false;
                }

                okToUseSlow = secondProbeOk;

            } else {
                okToUseSlow = false;
            }

            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // True keeps the primary host; false, including any probe failure, switches
            // app.baseUrl to the mirror host.
            if (okToUseSlow)
                app.baseUrl = "http://quotes-backend.example";
            else
                app.baseUrl = "http://mirror-backend.example";
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

        }
    }
}
