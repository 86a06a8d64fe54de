/*
 * Handles the open-file row of the chooser sheet, which is never hidden. It marks the shared flag
 * as picked, cancels the sheet, and then hands the combined type, the MIME list and the
 * multiple-selection setting to GameWebViewFragment.launchFilePicker, whose result comes back
 * under the open-file request code.
 */
package game.webview;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

public final class OpenFileClickListener implements View.OnClickListener {

    public final GameWebViewFragment fragment;
    public final AtomicBoolean pickedFlag;
    public final BottomSheetDialog dialog;
    public final String mimeType;
    public final String[] mimeTypes;
    public final boolean allowMultiple;

    public OpenFileClickListener(GameWebViewFragment fragment,
                                 AtomicBoolean pickedFlag,
                                 BottomSheetDialog dialog,
                                 String mimeType,
                                 String[] mimeTypes,
                                 boolean allowMultiple) {
        this.fragment = fragment;
        this.pickedFlag = pickedFlag;
        this.dialog = dialog;
        this.mimeType = mimeType;
        this.mimeTypes = mimeTypes;
        this.allowMultiple = allowMultiple;
    }

    @Override
    public final void onClick(View v) {
        GameWebViewFragment owner = this.fragment;
        AtomicBoolean picked = this.pickedFlag;
        BottomSheetDialog chooserDialog = this.dialog;
        String type = this.mimeType;
        String[] types = this.mimeTypes;
        boolean multiple = this.allowMultiple;
        Objects.requireNonNull(owner);
        // Set before cancel() so FileChooserCancelListener, reading the same flag, does not answer
        // the page with null while the picker is pending.
        picked.set(true);
        chooserDialog.cancel();
        owner.launchFilePicker(type, types, multiple);
    }
}
