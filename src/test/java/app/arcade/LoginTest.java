/*
 * Checks that the arcade page's Facebook and Line login calls start a sign-in activity for result
 * and that the result comes back to the page. A token extra returns a loginListener message
 * carrying data, and an error extra returns one carrying error. Each test also checks that the
 * page's logout call clears that SDK's current token. open builds a fresh ArcadePage before every
 * test, and stop stops its launch afterwards.
 */
package app.arcade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.linecorp.linesdk.api.LineApiClient;
import com.linecorp.linesdk.auth.LineLoginApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private ArcadePage page;

    @Before
    public void open() throws Exception {
        page = ArcadePage.open();
    }

    @After
    public void stop() {
        page.launch.stop();
    }

    /** The page asks cls to log in; the sign-in screen answers with extra set to value. */
    private String login(String cls, String extra, String value) {
        page.call(cls, "login", "{}");
        // The login call must already have started an activity for result, or this line fails
        // before any answer is sent.
        Intent signIn = shadowOf(page.activity).getNextStartedActivityForResult().intent;
        // The answer is RESULT_OK with only the one extra set, so which field the page reports
        // follows from the extra name alone.
        shadowOf(page.activity).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra(extra, value));
        // The page's newest message is read right after the result is delivered, so it is the
        // answer to this login.
        return page.last();
    }

    @Test
    public void facebookLoginAnswersTheTokenOrTheErrorAndLogoutLogsOut() {
        assertEquals("{\"args\":{\"data\":\"fb-token\"},\"class\":\"Facebook\",\"function\":\"loginListener\"}",
                login("Facebook", LoginManager.EXTRA_ACCESS_TOKEN, "fb-token"));
        assertEquals("{\"args\":{\"error\":\"denied\"},\"class\":\"Facebook\",\"function\":\"loginListener\"}",
                login("Facebook", LoginManager.EXTRA_ERROR, "denied"));
        // The error answer in the second login left the token from the first login in place, so
        // the logout below has something to clear.
        assertNotNull(AccessToken.getCurrentAccessToken());
        page.call("Facebook", "logout", "{}");
        assertNull(AccessToken.getCurrentAccessToken());
    }

    @Test
    public void lineLoginAnswersTheTokenOrTheErrorAndLogoutLogsOut() {
        assertEquals("{\"args\":{\"data\":\"line-token\"},\"class\":\"Line\",\"function\":\"loginListener\"}",
                login("Line", LineLoginApi.EXTRA_ACCESS_TOKEN, "line-token"));
        assertEquals("{\"args\":{\"error\":\"denied\"},\"class\":\"Line\",\"function\":\"loginListener\"}",
                login("Line", LineLoginApi.EXTRA_ERROR, "denied"));
        // As with Facebook, the earlier error answer did not clear the token.
        assertNotNull(LineApiClient.currentToken);
        page.call("Line", "logout", "{}");
        assertNull(LineApiClient.currentToken);
    }
}
