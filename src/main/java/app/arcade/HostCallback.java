/*
 * Lets the arcade fragment ask its host to dismiss the splash screen and to create, show or hide
 * web views.
 */
package app.arcade;

/**
 * What ArcadeFragment asks of the activity that hosts it (MainActivity.ArcadeHostCallback).
 */
public interface HostCallback {
    void closeSplashscreen();

    void createWebView(String id, String url, String background, boolean close);

    void showWebView(String url);

    void hideWebView(String id);
}
