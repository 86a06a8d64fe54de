package game.webview;

/**
 * A child web view's host, set as GameWebViewFragment.callback. The fragment only casts it to
 * GameWebViewCallbackImpl, so it has no methods.
 */
public interface GameWebViewCallback {
}
