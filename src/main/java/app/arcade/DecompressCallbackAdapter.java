/*
 * Decompress listener that holds the fragment; a new one is created for each Zip decompress
 * request.
 */
package app.arcade;

public class DecompressCallbackAdapter implements DownloadManager.DecompressListener {
    public final ArcadeFragment fragment;

    public DecompressCallbackAdapter(ArcadeFragment fragment) {
        this.fragment = fragment;
    }
}
