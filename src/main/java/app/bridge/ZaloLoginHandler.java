/*
 * Keeps a reference to the arcade fragment so that Zalo login callbacks can reach the page.
 */
package app.bridge;

import app.arcade.ArcadeFragment;
import zalo.ZaloLoginListener;

/** Sends Zalo login results to the arcade page. */
public class ZaloLoginHandler implements ZaloLoginListener {
    public final ArcadeFragment bridge;

    public ZaloLoginHandler(ArcadeFragment bridge) {
        this.bridge = bridge;
    }
}
