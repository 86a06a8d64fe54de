/*
 * Sends one stored download event message to the game script through the fragment's "NativeToJs"
 * interface. It reads the fragment's egretNative only when run, without a null check, so it must
 * run after onCreateView has created the runtime.
 */
package app.arcade;

import com.data.js.DownloadEventListenerData;

import com.google.gson.Gson;

public class DownloadEventRunnable implements Runnable {
    public final DownloadCallbackAdapter listener;
    public final DownloadEventListenerData eventData;

    public DownloadEventRunnable(DownloadCallbackAdapter listener, DownloadEventListenerData eventData) {
        this.listener = listener;
        this.eventData = eventData;
    }

    @Override
    public void run() {
        listener.fragment.egretNative.callExternalInterface("NativeToJs", new Gson().toJson(eventData));
    }
}
