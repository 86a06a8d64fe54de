// Stand-in for the Facebook SDK's CallbackManager (a sign-in service, not rebuilt here): routes an
// activity result to the SDK part that registered for its request code.
package com.facebook;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class CallbackManager {
    public interface Callback {
        void onActivityResult(int resultCode, Intent data);
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    private final Map<Integer, Callback> callbacks = new HashMap<>();

    public void registerCallback(int requestCode, Callback callback) {
        callbacks.put(requestCode, callback);
    }

    /** False when nothing registered for requestCode. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Callback callback = callbacks.get(requestCode);
        if (callback == null) {
            return false;
        }
        // Reports true whenever a callback is registered, whereas in the SDK the callback's own
        // boolean result is returned.
        callback.onActivityResult(resultCode, data);
        return true;
    }
}
