/*
 * Calls MyFCMService directly and reads what an open ArcadePage was sent. A message with data
 * reaches the page as an FCMPush.listener call with the data as a JSON string. A message without
 * data, or with no open page, sends nothing. The page's token request gets the last new token, and
 * clickData returns the extras of the intent the page was reopened with. stop() shuts down any
 * page a test opened.
 */
package torlanex.golden.casino.android;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Map;

import app.arcade.ArcadePage;
import push.PushMessageManager;

@RunWith(RobolectricTestRunner.class)
public class MyFCMServiceTest {
    private ArcadePage page;

    @After
    public void stop() {
        if (page != null) {
            page.launch.stop();
        }
    }

    private static MyFCMService service() {
        // Robolectric creates the service and runs its onCreate, so each call works on a new
        // instance.
        return Robolectric.setupService(MyFCMService.class);
    }

    @Test
    public void aDataMessageReachesThePageAsItsListener() throws Exception {
        page = ArcadePage.open();
        service().onMessageReceived(new RemoteMessage("sender", Map.of("room", "7"), "Come back"));
        JSONObject sent = new JSONObject(page.last());
        assertEquals("FCMPush.listener", sent.getString("class") + "." + sent.getString("function"));
        assertEquals("{\"room\":\"7\"}", sent.getJSONObject("args").getString("data"));
    }

    @Test
    public void aNotificationOnlyMessageOrNoArcadeSendsNothing() throws Exception {
        // With the manager's listener cleared and no page open, the first message has data but no
        // receiver.
        PushMessageManager.Holder.INSTANCE.listener = null;
        service().onMessageReceived(new RemoteMessage("sender", Map.of("room", "7"), null));
        page = ArcadePage.open();
        // A notification text with empty data must still send nothing while a page is open,
        // counted on egretNative's sent list.
        service().onMessageReceived(new RemoteMessage("sender", Collections.emptyMap(), "Come back"));
        assertEquals(0, page.fragment.egretNative.sent.size());
    }

    @Test
    public void aNewTokenIsWhatThePageIsAnswered() throws Exception {
        service().onNewToken("token-1");
        page = ArcadePage.open();
        page.call("FCMPush", "token", "{}");
        assertEquals("{\"args\":{\"token\":\"token-1\"},\"class\":\"FCMPush\",\"function\":\"token\"}", page.last());
    }

    @Test
    public void clickDataAnswersTheLaunchExtras() throws Exception {
        page = ArcadePage.open();
        // Reopens on the same launch with an intent whose extras hold room=7; those extras are
        // what clickData must return.
        page = ArcadePage.open(page.launch, new Intent(Intent.ACTION_MAIN).putExtra("room", "7"));
        page.call("FCMPush", "clickData", "{}");
        assertEquals("{\"room\":\"7\"}", new JSONObject(page.last()).getJSONObject("args").getString("data"));
    }
}
