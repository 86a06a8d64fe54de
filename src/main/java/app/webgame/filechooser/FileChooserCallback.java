package app.webgame.filechooser;

/**
 * The web game's host, set as WebGameFragment.listener. The fragment only casts it to
 * MainActivityCallbackWrapper to reach the activity, so it has no methods.
 */
public interface FileChooserCallback {
}
