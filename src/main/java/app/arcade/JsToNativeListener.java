/*
 * Receives each message the page's script sends through the Egret native player, logs it at debug
 * level and forwards the raw string unparsed, so all decoding happens in the fragment.
 */
package app.arcade;

import android.util.Log;

import org.egret.runtime.launcherInterface.INativePlayer;

/**
 * Hands the page's JSON calls to ArcadeFragment.handleNativeCall.
 */
public class JsToNativeListener implements INativePlayer.INativeInterface {
    public final ArcadeFragment fragment;

    public JsToNativeListener(ArcadeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void callback(String message) {
        Log.d("JsToNative", "Get JsToNative: " + message);
        fragment.handleNativeCall(message);
    }
}
