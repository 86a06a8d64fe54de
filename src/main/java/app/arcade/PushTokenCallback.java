/*
 * Push listener that keeps its fragment, so onDestroy can tell whether the holder still points at
 * this fragment's callback.
 */
package app.arcade;

import push.PushMessageManager;

public class PushTokenCallback implements PushMessageManager.Listener {
    public final ArcadeFragment fragment;

    public PushTokenCallback(ArcadeFragment fragment) {
        this.fragment = fragment;
    }
}
