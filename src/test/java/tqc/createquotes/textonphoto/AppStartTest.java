/*
 * Robolectric check that the app runs as QuotesApp and that a newly started MainActivity shows its
 * privacy-check panel while its option panel stays hidden.
 */
package tqc.createquotes.textonphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void mainActivityComesUpUnderQuotesAppWithThePrivacyPanel() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof QuotesApp);
        // setup() takes the activity through create, start and resume until it is visible, so the
        // panels are checked as first shown.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_privacy_check).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_app_option).getVisibility());
    }
}
