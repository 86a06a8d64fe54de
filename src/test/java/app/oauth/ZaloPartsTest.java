/*
 * Calls Zalo helpers straight on a plain Activity, with no app code driving them.
 * ShareChoiceListener rows 0 and 1 must open the Zalo package with type message or feed and report
 * success to the callback. LoginCheckTask reads the viewer stored in PreferenceStore and sets
 * LoginSession.loggedIn to true for a non-empty viewer and false for an empty one. ZaloSdk without
 * a login session must not claim another request's result.
 */
package app.oauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import p5.PreferenceStore;

/** The Zalo parts that no app code calls (the share choice and the login check), and results without Zalo. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ZaloPartsTest {
    /**
     * JUnit makes a new instance for each test, so every test gets its own set-up activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void shareChoiceRowsShareAsMessageOrFeed() {
        List<String> shared = new ArrayList<>();
        ShareCallback callback = (success, code, response, type) -> shared.add(success + " " + type);
        for (int row = 0; row < 2; row++) {
            // The dialog argument is null; only the row index picks what is shared.
            new ShareChoiceListener(new ShareHandler(), activity, callback, true).onClick(null, row);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals("com.zing.zalo", intent.getPackage());
            assertEquals(row == 0 ? "message" : "feed", intent.getStringExtra("type"));
        }
        assertEquals(List.of("true message", "true feed"), shared);
    }

    @Test
    public void loginCheckReportsLoggedInOrOut() throws Exception {
        LoginSession session = new LoginSession();
        session.context = activity;
        for (String viewer : new String[]{"viewer-1", ""}) {
            // Each round overwrites the viewer and the channel with commit, so the task reads this
            // round's values.
            new PreferenceStore(activity).preferences.edit().putString("PREFERECE_VIEWER", viewer)
                    .putString("PREFERECE_ZALO_SDK_OAUTH_CODE_CHANNEL", "ZALO").commit();
            // The flag is reset so the assert sees this round's answer and not the one left from
            // the previous round.
            session.loggedIn = null;
            new LoginCheckTask(session, new LoginActivityHolder(session, activity)).run();
            // The answer arrives through the main looper, so it must be idled before loggedIn is
            // read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(!viewer.isEmpty(), session.loggedIn);
        }
    }

    @Test
    public void withoutALoginSessionAnotherRequestsResultIsNotHandled() {
        // Request code 1 with a null intent is not handled, so the call answers false.
        assertFalse(new ZaloSdk().onActivityResult(activity, 1, Activity.RESULT_OK, null));
    }
}
