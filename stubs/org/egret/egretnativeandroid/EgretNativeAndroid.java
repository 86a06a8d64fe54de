// Stand-in for the Egret native runtime (a game engine that runs the arcade page; not rebuilt here).
// It keeps the interfaces set on it, gives its FrameLayout, records what callExternalInterface sends
// to the page, and lets a run call a set interface as the page would (callFromPage).
package org.egret.egretnativeandroid;

import android.content.Context;
import android.widget.FrameLayout;

import org.egret.runtime.launcherInterface.INativePlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EgretNativeAndroid {
    /** The runtime's start options. */
    public static class Config {
        public boolean showFPS;
        public int fpsLogTime;
        public boolean disableNativeRender;
        public boolean clearCache;
        public long loadingTimeout;
        public boolean immersiveMode;
        public boolean useCutout;
        public String preloadPath;
    }

    public final Config config = new Config();
    public final Map<String, INativePlayer.INativeInterface> interfaces = new HashMap<>();
    /** What was sent to the page, in order: {interface name, message}. */
    public final List<String[]> sent = new ArrayList<>();
    public String url;
    public boolean running;
    private final FrameLayout rootLayout;

    public EgretNativeAndroid(Context context) {
        rootLayout = new FrameLayout(context);
    }

    /**
     * Always true here, while the Egret runtime checks whether the device's OpenGL ES support is
     * enough to run it.
     */
    public boolean checkGlEsVersion() {
        return true;
    }

    public void setExternalInterface(String name, INativePlayer.INativeInterface nativeInterface) {
        interfaces.put(name, nativeInterface);
    }

    /**
     * Only records the message, while the runtime delivers it to the page's script.
     */
    public void callExternalInterface(String name, String message) {
        sent.add(new String[]{name, message});
    }

    /** Calls the interface set under name with message, as the page does; false if none is set. */
    public boolean callFromPage(String name, String message) {
        INativePlayer.INativeInterface target = interfaces.get(name);
        if (target == null) {
            return false;
        }
        target.callback(message);
        return true;
    }

    /**
     * Loads nothing and always reports success, while the runtime starts loading the game at url.
     */
    public boolean initialize(String url) {
        this.url = url;
        running = true;
        return true;
    }

    public FrameLayout getRootFrameLayout() {
        return rootLayout;
    }

    public void pause() {
        running = false;
    }

    public void resume() {
        running = url != null;
    }

    public void exitGame() {
        running = false;
        url = null;
    }
}
