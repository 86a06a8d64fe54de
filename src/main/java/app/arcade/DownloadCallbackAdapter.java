/*
 * Download listener holding the fragment; installed once per onCreateView and used by
 * DownloadEventRunnable to reach the runtime.
 */
package app.arcade;

public class DownloadCallbackAdapter implements DownloadManager.Listener {
    public final ArcadeFragment fragment;

    public DownloadCallbackAdapter(ArcadeFragment fragment) {
        this.fragment = fragment;
    }
}
