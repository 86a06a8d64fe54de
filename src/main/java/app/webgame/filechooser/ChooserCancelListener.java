/*
 * Answers the page's pending file request with null when the chooser sheet is cancelled and no row
 * was tapped, so the page sees the chooser as dismissed.
 */
package app.webgame.filechooser;

import android.content.DialogInterface;
import android.net.Uri;
import android.webkit.ValueCallback;

import java.util.concurrent.atomic.AtomicBoolean;

public class ChooserCancelListener implements DialogInterface.OnCancelListener {
    public final WebGameFragment fragment;
    public final AtomicBoolean picked;

    public ChooserCancelListener(WebGameFragment fragment, AtomicBoolean picked) {
        this.fragment = fragment;
        this.picked = picked;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Every row click listener sets this shared flag before it cancels the dialog itself, so a
        // pick does not also produce this null answer.
        if (!picked.get()) {
            ValueCallback<Uri[]> pathCallback = fragment.filePathCallback;
            if (pathCallback != null) {
                pathCallback.onReceiveValue(null);
            }
        }
    }
}
