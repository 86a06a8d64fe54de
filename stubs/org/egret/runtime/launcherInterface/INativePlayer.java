// Stand-in for the Egret native runtime's player types (a game engine, not rebuilt here): only the
// interface the app sets on the runtime to hear the page.
package org.egret.runtime.launcherInterface;

public interface INativePlayer {
    interface INativeInterface {
        void callback(String message);
    }
}
