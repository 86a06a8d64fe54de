/*
 * Logs native-side errors from the Egret player at error level, under the same tag the other
 * bridge listeners use, and does nothing else with them.
 */
package app.arcade;

import android.util.Log;

import org.egret.runtime.launcherInterface.INativePlayer;

public class NativeErrorListener implements INativePlayer.INativeInterface {

    public NativeErrorListener(ArcadeFragment fragment) {
    }

    @Override
    public void callback(String message) {
        Log.e("JsToNative", "Get @onError: " + message);
    }
}
