package torlanex.golden.casino.android;

import app.webgame.filechooser.FileChooserCallback;

import torlanex.golden.casino.android.MainActivity.WebGameHost;

/**
 * Presents a MainActivity WebGameHost as a FileChooserCallback. It only holds the host.
 */
public class MainActivityCallbackWrapper implements FileChooserCallback {
    public final WebGameHost activityCallback;

    public MainActivityCallbackWrapper(WebGameHost activityCallback) {
        this.activityCallback = activityCallback;
    }
}
