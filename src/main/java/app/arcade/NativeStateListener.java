/*
 * Receives the runtime's "@onState" messages and only logs them; the fragment argument is not
 * kept.
 */
package app.arcade;

import android.util.Log;

import org.egret.runtime.launcherInterface.INativePlayer;

public class NativeStateListener implements INativePlayer.INativeInterface {

    public NativeStateListener(ArcadeFragment fragment) {
    }

    @Override
    public void callback(String message) {
        Log.d("JsToNative", "Get @onState: " + message);
    }
}
