/*
 * Exercises the arcade page's command bridge end to end. Each test opens MainActivity with the
 * arcade loaded through ArcadePage, sends JsToNative messages naming a class and function, then
 * checks the platform effect or the NativeToJs reply. Runtime, Device, Screen, Storage and SDKLog
 * commands are covered, plus the back button, sensor-driven rotation reports and a malformed
 * message. ArcadePage settles the launch after each call, so assertions see the reply at once.
 */
package app.arcade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.view.Surface;
import android.view.WindowManager;

import com.appsflyer.AppsFlyerLib;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDisplay;

import torlanex.golden.casino.android.MainActivity;
import torlanex.golden.casino.android.R;

@RunWith(RobolectricTestRunner.class)
public class ArcadeFragmentTest {
    private ArcadePage page;
    private MainActivity activity;

    @Before
    public void open() throws Exception {
        // A new launch per test keeps sent messages, window flags and orientation from carrying
        // over between tests.
        page = ArcadePage.open();
        activity = page.activity;
    }

    @After
    public void stop() {
        // JUnit runs this even when a test's assertions fail, so every launch is stopped.
        page.launch.stop();
    }

    @Test
    public void runtimeCommands() throws Exception {
        page.call("Runtime", "closeSplashscreen", "{}");
        // closeSplashscreen removes the update screen, so its container holds no fragment
        // afterwards.
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.v_update_fragment_container_view));

        page.call("Runtime", "openURL", "{\"url\":\"https://golden.example/help\"}");
        // openURL starts a VIEW intent carrying the URL as its data.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://golden.example/help", opened.getDataString());

        // launchApplication uses action as the intent action and pname as the target package.
        page.call("Runtime", "launchApplication", "{\"action\":\"android.intent.action.MAIN\",\"pname\":\"com.example.other\"}");
        opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.intent.action.MAIN", opened.getAction());
        assertEquals("com.example.other", opened.getPackage());

        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.other";
        // Registering the package with the shadow package manager makes the first query answer
        // suc; the second name is unknown and answers fail.
        shadowOf(activity.getPackageManager()).installPackage(installed);
        page.call("Runtime", "isApplicationExist", "{\"appInf\":{\"pname\":\"com.example.other\"}}");
        // The expected string fixes the reply's key order: args, class, function.
        assertEquals("{\"args\":{\"status\":\"suc\"},\"class\":\"Runtime\",\"function\":\"isApplicationExist\"}", page.last());
        page.call("Runtime", "isApplicationExist", "{\"appInf\":{\"pname\":\"com.example.none\"}}");
        assertEquals("fail", new JSONObject(page.last()).getJSONObject("args").getString("status"));

        page.call("Runtime", "quit", "{}");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deviceCommands() throws Exception {
        // lock true sets FLAG_KEEP_SCREEN_ON on the window, and lock false clears it.
        page.call("Device", "setWakelock", "{\"lock\":true}");
        int flags = activity.getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        page.call("Device", "setWakelock", "{\"lock\":false}");
        flags = activity.getWindow().getAttributes().flags;
        assertEquals(0, flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        page.call("Device", "setClipboard", "{\"text\":\"invite-42\"}");
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("invite-42", cm.getPrimaryClip().getItemAt(0).getText().toString());

        // getInfo replies as Device.info, with args.info holding the device details as a JSON
        // string that is parsed a second time.
        page.call("Device", "getInfo", "{}");
        JSONObject sent = new JSONObject(page.last());
        assertEquals("Device.info", sent.getString("class") + "." + sent.getString("function"));
        JSONObject info = new JSONObject(sent.getJSONObject("args").getString("info"));
        assertEquals("android", info.getString("platform"));
        assertEquals(android.os.Build.MODEL, info.getString("model"));
        // The resolution is two whole numbers joined by an asterisk.
        assertTrue(info.getString("resolution").matches("\\d+\\*\\d+"));
    }

    @Test
    public void backSendsTheStoredBackEvent() throws Exception {
        // Before the page has sent its backbutton listener, back sends nothing to the page.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(0, page.sentCount());
        String event = "{\"args\":{\"keyevent\":\"backbutton\"},\"class\":\"Key\",\"function\":\"eventListener\"}";
        // The page registers with this exact message; from then on back echoes it to the page
        // instead of finishing the activity.
        page.fragment.egretNative.callFromPage("JsToNative", event);
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(event, page.last());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void screenCommandsAndRotation() throws Exception {
        // Orientation names paired with the constant each must set; each number is stored as text,
        // parsed back in the assertion, and the name serves as the failure message.
        String[][] cases = {{"landscape", "" + ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE},
                {"landscape-primary", "" + ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE},
                {"landscape-secondary", "" + ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE},
                {"portrait", "" + ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT},
                {"portrait-primary", "" + ActivityInfo.SCREEN_ORIENTATION_PORTRAIT},
                {"portrait-secondary", "" + ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT}};
        for (String[] c : cases) {
            page.call("Screen", "lockOrientation", "{\"orientation\":\"" + c[0] + "\"}");
            assertEquals(c[0], Integer.parseInt(c[1]), activity.getRequestedOrientation());
        }
        page.call("Screen", "unlockOrientation", "{}");
        // Unlocking returns to sensor landscape, not to an unspecified orientation.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());

        page.call("Screen", "getOrientationChange", "{}");
        // At the default rotation of 0 the reported orientation is portrait-primary.
        assertEquals("{\"args\":{\"orientation\":\"portrait-primary\"},\"class\":\"Screen\",\"function\":\"OrientationChange\"}",
                page.last());
        int sent = page.sentCount();
        // Rotating to 90 degrees and feeding two sensor events yields exactly one new message,
        // landscape-secondary, so the listener reports only changes.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        page.fragment.orientationListener.onSensorChanged(null);
        page.fragment.orientationListener.onSensorChanged(null);
        assertEquals(sent + 1, page.sentCount());
        assertEquals("landscape-secondary", new JSONObject(page.last()).getJSONObject("args").getString("orientation"));
    }

    @Test
    public void storageSdkLogAndMalformedCalls() throws Exception {
        page.call("Storage", "setItem", "{\"key\":\"lastRoom\",\"value\":\"7\"}");
        // setItem writes into the ARCADE_PREFERENCES shared preferences under the given key.
        assertEquals("7", activity.getSharedPreferences("ARCADE_PREFERENCES", Context.MODE_PRIVATE).getString("lastRoom", null));

        page.call("SDKLog", "logEvent", "{\"event\":\"first_deposit\"}");
        // logEvent passes the event name to AppsFlyerLib, where it becomes the last recorded
        // event.
        assertEquals("first_deposit", AppsFlyerLib.getInstance().events.get(AppsFlyerLib.getInstance().events.size() - 1));

        // The JSON lacks its closing brace; the bridge must drop it without throwing and without
        // replying.
        page.fragment.egretNative.callFromPage("JsToNative", "{\"class\":\"Device\",\"function\":\"getInfo\"");
        assertEquals(0, page.sentCount());
    }
}
