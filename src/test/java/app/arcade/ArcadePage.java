/*
 * Test helper that starts MainActivity through Launch, waits for the arcade fragment, and then
 * plays the page. It sends JsToNative messages to the fragment's bridge and reads back what the
 * bridge sent.
 */
package app.arcade;

import android.content.Intent;

import org.robolectric.Robolectric;

import java.io.IOException;

import torlanex.golden.casino.android.Launch;
import torlanex.golden.casino.android.MainActivity;
import torlanex.golden.casino.android.R;

/** A MainActivity whose update check (on the stand-in's data) opened the arcade; plays the page's side. */
public final class ArcadePage {
    public final Launch launch;
    public final MainActivity activity;
    public final ArcadeFragment fragment;

    private ArcadePage(Launch launch, MainActivity activity) {
        this.launch = launch;
        this.activity = activity;
        // Settling first lets the launch's pending work add the arcade fragment; otherwise the
        // lookup below could find nothing.
        launch.settle();
        fragment = (ArcadeFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.arcade_frag_fragment_container_view);
    }

    public static ArcadePage open() throws IOException {
        Launch launch = Launch.start();
        return new ArcadePage(launch, launch.activity);
    }

    /** Another MainActivity, started by intent in launch's process, opens the arcade. */
    public static ArcadePage open(Launch launch, Intent intent) {
        return new ArcadePage(launch, Robolectric.buildActivity(MainActivity.class, intent).setup().get());
    }

    /** The page calls JsToNative with {class, function, args}. */
    public void call(String cls, String function, String args) {
        // The message is built by concatenation: cls and function are not escaped, and args must
        // already be JSON object text.
        fragment.egretNative.callFromPage("JsToNative",
                "{\"class\":\"" + cls + "\",\"function\":\"" + function + "\",\"args\":" + args + "}");
        // Settling after the call lets any reply be posted before the caller asserts on it.
        launch.settle();
    }

    public int sentCount() {
        return fragment.egretNative.sent.size();
    }

    /** The last message sent to the page, checked to go to NativeToJs. */
    public String last() {
        // Each sent entry holds the channel name at index 0 and the message at index 1.
        String[] sent = fragment.egretNative.sent.get(sentCount() - 1);
        if (!"NativeToJs".equals(sent[0])) {
            throw new AssertionError(sent[0]);
        }
        return sent[1];
    }
}
