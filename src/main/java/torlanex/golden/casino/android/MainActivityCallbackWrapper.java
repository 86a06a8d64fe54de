package torlanex.golden.casino.android;

import app.webgame.filechooser.FileChooserCallback;

import torlanex.golden.casino.android.MainActivity.UpdateListener;

/**
 * Presents a MainActivity UpdateListener as a FileChooserCallback. It only holds the listener.
 */
public class MainActivityCallbackWrapper implements FileChooserCallback {
    public final UpdateListener activityCallback;

    public MainActivityCallbackWrapper(UpdateListener activityCallback) {
        this.activityCallback = activityCallback;
    }
}
