/*
 * Logs JavaScript errors reported by the Egret native player at error level. The fragment passed
 * in is not kept.
 */
package app.arcade;

import android.util.Log;

import org.egret.runtime.launcherInterface.INativePlayer;

public class JsErrorListener implements INativePlayer.INativeInterface {

    public JsErrorListener(ArcadeFragment fragment) {
    }

    @Override
    public void callback(String message) {
        Log.e("JsToNative", "Get @onJSError: " + message);
    }
}
