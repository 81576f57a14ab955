/*
 * Drives the main screen and the screens it opens, checking each button by the intent it starts
 * rather than by running the target screen. main() builds a fully set-up MainActivity, click()
 * taps a view and takes the next started intent from the activity's shadow, and prefs() reads the
 * same private preferences the app writes. That shared preference file is how one instance sees
 * another's consent and how launch counts are seeded and checked. Connectivity is set through
 * Jobs.online before the screen is built, because both the ready button and the back dialog depend
 * on it.
 */
package tqc.createquotes.textonphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The main screen's jobs: privacy consent and policy, create → choose → editor, saved, ready, share, rate, like, back. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenJobsTest {
    private static final String PKG = "tqc.createquotes.textonphoto";

    /**
     * Each call builds a separate instance through create, start and resume; within one test, all
     * instances share the application's preferences.
     */
    private MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so two clicks on one activity yield
     * their intents in order, and a click that starts nothing yields null.
     */
    private Intent click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(PKG, Context.MODE_PRIVATE);
    }

    @Test
    public void acceptingThePrivacyPolicyShowsTheOptionsAndIsRemembered() {
        MainActivity first = main();
        first.findViewById(R.id.accept_cont).performClick();
        assertEquals(View.VISIBLE, first.findViewById(R.id.ll_app_option).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.ll_privacy_check).getVisibility());

        // A second instance reads the acceptance stored by the first, so it opens straight on the
        // options with the consent block hidden.
        MainActivity next = main();
        assertEquals(View.VISIBLE, next.findViewById(R.id.ll_app_option).getVisibility());
        assertEquals(View.GONE, next.findViewById(R.id.ll_privacy_check).getVisibility());
    }

    @Test
    public void privacyTextAndPolicyButtonOpenThePolicy() {
        MainActivity activity = main();
        Intent fromText = click(activity, R.id.privacy_text);
        Intent fromButton = click(activity, R.id.pp);
        assertEquals(ReadPrivacy.class.getName(), fromText.getComponent().getClassName());
        assertEquals(ReadPrivacy.class.getName(), fromButton.getComponent().getClassName());

        // Building ReadPrivacy from the captured intent checks that the policy screen shows the
        // privacy_policy string resource in its text view.
        ReadPrivacy privacy = Robolectric.buildActivity(ReadPrivacy.class, fromButton).setup().get();
        assertEquals(privacy.getString(R.string.privacy_policy),
                ((TextView) privacy.findViewById(R.id.privacy_policy_text)).getText().toString());
    }

    @Test
    public void createAsksForAPictureAndOpensTheEditorWithThePickedPhoto() {
        Intent create = click(main(), R.id.create);
        assertEquals(ChooseActivity.class.getName(), create.getComponent().getClassName());

        ChooseActivity choose = Robolectric.buildActivity(ChooseActivity.class, create).setup().get();
        ShadowActivity.IntentForResult ask = shadowOf(choose).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, ask.intent.getAction());
        Intent pick = ask.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());

        String photo = "content://media/external/images/media/7";
        // Returning RESULT_OK with the photo's URI must start the editor with that URI, as a
        // string, in the "uri" extra.
        shadowOf(choose).receiveResult(ask.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse(photo)));
        Intent edit = shadowOf(choose).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(photo, edit.getStringExtra("uri"));
    }

    @Test
    public void aCancelledOrEmptyPickOpensNothing() {
        // Two failed picks: a cancel with no data, and an OK whose intent carries no URI. Each
        // must start nothing after the chooser and must finish the screen.
        for (Intent data : new Intent[] {null, new Intent()}) {
            ChooseActivity choose = Robolectric.buildActivity(ChooseActivity.class).setup().get();
            // The chooser launch is also recorded as a started activity, so taking it here leaves
            // the queue empty for the null check below.
            Intent ask = shadowOf(choose).getNextStartedActivity();
            shadowOf(choose).receiveResult(ask, data == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
            assertNull(shadowOf(choose).getNextStartedActivity());
            assertTrue(choose.isFinishing());
        }
    }

    @Test
    public void savedOpensTheSavedImages() {
        assertEquals(ViewThumbActivity.class.getName(), click(main(), R.id.created).getComponent().getClassName());
    }

    @Test
    public void readyOpensTheReadyQuotesOnlineAndToastsOffline() {
        Jobs.online(true);
        assertEquals(ReadyAllActivity.class.getName(), click(main(), R.id.ready).getComponent().getClassName());

        // Offline, the tap starts nothing and only raises the no-internet toast.
        Jobs.online(false);
        MainActivity offline = main();
        assertNull(click(offline, R.id.ready));
        assertEquals(offline.getString(R.string.no_internet_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareAppSendsTheStoreLink() {
        Intent send = click(main(), R.id.share);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // Only the end of the shared text is fixed: it must finish with the store link for this
        // package.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("https://play.google.com/store/apps/details?id=" + PKG));
    }

    @Test
    public void rateOpensTheStorePage() {
        Intent rate = click(main(), R.id.rate);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=" + PKG, rate.getDataString());
    }

    @Test
    public void likeOpensTheFacebookAppPageWhenInstalledElseTheWebPage() {
        MainActivity activity = main();
        Intent web = click(activity, R.id.like);
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertTrue(web.getDataString().startsWith("https://www.facebook.com/"));

        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(activity.getPackageManager()).installPackage(facebook);
        Intent app = click(activity, R.id.like);
        assertTrue(app.getDataString().startsWith("fb://page/"));
    }

    @Test
    public void backOnlineAsksForFeedbackWhoseYesOpensTheStoreAndStoresTheAnswer() {
        Jobs.online(true);
        MainActivity activity = main();
        // Online, back does not leave at once: it shows the feedback dialog and keeps the activity
        // alive.
        activity.onBackPressed();
        Dialog feedback = ShadowDialog.getLatestDialog();
        assertTrue(feedback.isShowing());
        assertFalse(activity.isFinishing());

        // Yes opens the store page, sets the launch counter to 1, sets the fresh flag to true, and
        // then finishes.
        feedback.findViewById(R.id.yes_rate).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=" + PKG, store.getDataString());
        assertEquals(1, prefs().getInt("tqclaunch", 0));
        assertTrue(prefs().getBoolean("fresh_tqc", false));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backLeavesOfflineOrWhenFreshUpTo100LaunchesElseAsks() {
        Jobs.online(false);
        MainActivity offline = main();
        // Offline, back finishes at once, and no dialog has been shown in this test.
        offline.onBackPressed();
        assertTrue(offline.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());

        Jobs.online(true);
        // With fresh_tqc seeded true and 100 launches, this screen still leaves directly, and the
        // counter reads 101 afterwards.
        prefs().edit().putBoolean("fresh_tqc", true).putInt("tqclaunch", 100).commit();
        MainActivity fresh = main();
        fresh.onBackPressed();
        assertTrue(fresh.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(101, prefs().getInt("tqclaunch", 0));

        // The next screen comes after that count, so back asks again. No starts nothing, resets
        // the counter to 1, clears the fresh flag and finishes.
        MainActivity over = main();
        over.onBackPressed();
        assertFalse(over.isFinishing());
        Dialog feedback = ShadowDialog.getLatestDialog();
        feedback.findViewById(R.id.no_rate).performClick();
        assertNull(shadowOf(over).getNextStartedActivity());
        assertEquals(1, prefs().getInt("tqclaunch", 0));
        assertFalse(prefs().getBoolean("fresh_tqc", true));
        assertTrue(over.isFinishing());
    }
}
