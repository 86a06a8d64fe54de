/*
 * Holds the link between a child web view, the arcade fragment that opened it and the key that
 * arcade uses for it; MainActivity builds one on every createWebView call.
 */
package gamehost;

import app.arcade.ArcadeFragment;
import game.webview.GameWebViewCallback;

/**
 * Ties a child web view to the arcade that opened it: host is the arcade fragment, gameKey the id
 * the arcade page gave the web view in Webview.create.
 */
public class GameWebViewCallbackImpl implements GameWebViewCallback {
    public final ArcadeFragment host;
    public final String gameKey;

    public GameWebViewCallbackImpl(ArcadeFragment host, String gameKey) {
        this.host = host;
        this.gameKey = gameKey;
    }
}
