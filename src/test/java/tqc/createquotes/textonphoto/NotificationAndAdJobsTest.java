/*
 * Checks two things every start goes through: a push message turned into a notification, and the
 * ads shown around the app's screens. The ad tests work on AppOpenManager's static fields, which
 * the application's own manager reads and writes. loadedAppOpenAd prepares a loaded ad by turning
 * fill on, clearing the field, asking the manager to load, and idling the main looper until the
 * load has landed. Because those fields are static and StandInAds fill is global, the after-hook
 * puts all three back so one test's ad cannot carry into the next.
 */
package tqc.createquotes.textonphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.ads.StandInAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

import app.ui.AppOpenAdCallback;
import tqc.createquotes.textonphoto.notifications.MyFirebaseMessagingService;

/** Push message → notification, and the ads every start meets: the app-open ad and the main screen's banner. */
@RunWith(RobolectricTestRunner.class)
public class NotificationAndAdJobsTest {
    @After
    public void resetAds() {
        StandInAds.setFill(false);
        AppOpenManager.isShowingAd = false;
        AppOpenManager.appOpenAd = null;
    }

    /**
     * Ad loads and their callbacks run through the main looper, so tests idle it before reading
     * AppOpenManager.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static NotificationManager manager() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static ShadowNotificationManager notifications() {
        return shadowOf(manager());
    }

    /** Fill on, the ad dropped, and a fresh app-open ad loaded by the app's own manager. */
    private static AppOpenAd loadedAppOpenAd() {
        QuotesApp app = (QuotesApp) RuntimeEnvironment.getApplication();
        StandInAds.setFill(true);
        AppOpenManager.appOpenAd = null;
        app.appOpenManager.loadAd();
        idle();
        assertNotNull(AppOpenManager.appOpenAd);
        return AppOpenManager.appOpenAd;
    }

    @Test
    public void aPushMessagePostsItsNotificationWhichOpensTheMainScreen() {
        Bundle data = new Bundle();
        // The gcm.n.* keys give RemoteMessage a notification part with this title and body. The
        // next test's bundle lacks them and posts nothing.
        data.putString("gcm.n.e", "1");
        data.putString("gcm.n.title", "Quote of the day");
        data.putString("gcm.n.body", "A new quote is waiting");
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));

        assertEquals(1, notifications().getAllNotifications().size());
        Notification notification = notifications().getAllNotifications().get(0);
        assertEquals("Quote of the day", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("A new quote is waiting", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The channel named by the notification must already exist in the manager when the
        // notification is posted.
        assertNotNull(manager().getNotificationChannel(notification.getChannelId()));
        // The content intent is a PendingIntent whose saved intent targets the main screen.
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void aMessageWithoutNotificationPostsNoneAndANewTokenIsLogged() {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        Bundle data = new Bundle();
        data.putString("quote", "data only");
        service.onMessageReceived(new RemoteMessage(data));
        assertEquals(0, notifications().getAllNotifications().size());

        service.onNewToken("token-123");
        // onNewToken logs the token itself as the message under the NEW_TOKEN tag.
        assertEquals("token-123", ShadowLog.getLogsForTag("NEW_TOKEN").get(0).msg);
    }

    @Test
    public void aLoadedAppOpenAdShowsWhenTheAppComesToTheForegroundNotBetweenItsScreens() {
        AppOpenAd ad = loadedAppOpenAd();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertFalse(main.get().isFinishing());
        assertFalse(AppOpenManager.isShowingAd);
        // the shown ad was dropped and a new one asked for (the start idles the looper, so it has loaded)
        AppOpenAd next = AppOpenManager.appOpenAd;
        assertNotNull(next);
        assertNotSame(ad, next);

        // Pausing main, starting ReadPrivacy and only then stopping main is a move between
        // screens, so the app never leaves the foreground and the waiting ad stays unshown.
        main.pause();
        ActivityController<ReadPrivacy> privacy = Robolectric.buildActivity(ReadPrivacy.class).setup();
        main.stop();
        idle();
        assertSame(next, AppOpenManager.appOpenAd);

        // Stopping the only screen and restarting it is a return from the background, which shows
        // the ad and loads another in its place.
        privacy.pause().stop();
        privacy.restart().resume();
        idle();
        assertNotNull(AppOpenManager.appOpenAd);
        assertNotSame(next, AppOpenManager.appOpenAd);
    }

    @Test
    public void withoutFillNothingShowsAndWhileAnAdShowsNoOtherDoes() {
        QuotesApp app = (QuotesApp) RuntimeEnvironment.getApplication();
        assertNotNull(app.appOpenManager);
        // Without fill, idling after the manager's first load leaves no ad, and a first run still
        // shows the privacy block.
        idle();
        assertNull(AppOpenManager.appOpenAd);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.ll_privacy_check).getVisibility());
        assertFalse(AppOpenManager.isShowingAd);

        AppOpenAd waiting = loadedAppOpenAd();
        // Calling the callback directly marks an ad as showing. While that flag is set, a screen
        // change must not consume the waiting ad.
        new AppOpenAdCallback(app.appOpenManager).onAdShowedFullScreenContent();
        main.pause().stop();
        Robolectric.buildActivity(ReadPrivacy.class).setup();
        assertSame(waiting, AppOpenManager.appOpenAd);
        assertTrue(AppOpenManager.isShowingAd);
    }

    @Test
    public void theMainBannerContainerShowsOnlyWhenABannerFills() {
        MainActivity noFill = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // Without fill the banner container stays hidden; a filled banner makes it visible once
        // the load completes on the looper.
        assertEquals(View.GONE, noFill.adContainer.getVisibility());

        StandInAds.setFill(true);
        MainActivity filled = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        assertEquals(View.VISIBLE, filled.adContainer.getVisibility());
    }
}
