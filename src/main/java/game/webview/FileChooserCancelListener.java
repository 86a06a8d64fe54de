/*
 * Answers the page's file chooser with null when the chooser sheet is cancelled before any option
 * is chosen; once an option listener has set the shared flag, the answer is left to the started
 * activity's result.
 */
package game.webview;

import android.content.DialogInterface;
import android.net.Uri;
import android.webkit.ValueCallback;

import java.util.concurrent.atomic.AtomicBoolean;

public class FileChooserCancelListener implements DialogInterface.OnCancelListener {

    public final GameWebViewFragment fragment;
    public final AtomicBoolean pickedFlag;
    public FileChooserCancelListener(GameWebViewFragment fragment, AtomicBoolean pickedFlag) {
        this.fragment = fragment;
        this.pickedFlag = pickedFlag;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        if (!this.pickedFlag.get()) {
            ValueCallback<Uri[]> pendingCallback = this.fragment.filePathCallback;
            if (pendingCallback != null) {
                pendingCallback.onReceiveValue(null);
            }
        }
    }
}
