/*
 * Handles the camera and gallery rows of the file chooser sheet built in
 * GameWebViewFragment.onShowFileChooser. Kind 0 starts image capture into a fresh file, and any
 * other kind starts the pick intent. Both paths first mark the shared flag as picked and then
 * cancel the sheet, so FileChooserCancelListener leaves the page's pending callback for
 * onActivityResult to answer.
 */
package game.webview;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.File;
import java.io.IOException;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ChooserOptionClickListener implements View.OnClickListener {

    public final GameWebViewFragment fragment;
    public final AtomicBoolean pickedFlag;
    public final BottomSheetDialog dialog;
    public final Intent intent;

    /**
     * 0 selects the camera path; the fragment passes 1 for the gallery, and every non-zero value
     * takes the pick path.
     */
    public final int kind;

    public ChooserOptionClickListener(GameWebViewFragment fragment,
                                      AtomicBoolean pickedFlag,
                                      BottomSheetDialog dialog,
                                      Intent intent,
                                      int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.pickedFlag = pickedFlag;
        this.dialog = dialog;
        this.intent = intent;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0: {
                GameWebViewFragment owner = this.fragment;
                AtomicBoolean picked = this.pickedFlag;
                BottomSheetDialog chooserDialog = this.dialog;
                Intent captureIntent = this.intent;
                Objects.requireNonNull(owner);
                // The flag is set before cancel(), because cancelling reaches
                // FileChooserCancelListener, which reads this same flag to decide whether to
                // answer null.
                picked.set(true);
                chooserDialog.cancel();
                File imageResult;
                try {
                    imageResult = owner.createImageFile();
                    // "output" is the MediaStore extra the camera writes the full image to, given
                    // as a content URI from the app's FileProvider; createImageFile has already
                    // stored the plain path that onActivityResult later turns into a file URI.
                    captureIntent.putExtra("output", FileProvider.getUriForFile(owner.getContext(), "torlanex.golden.casino.android.fileProvider", imageResult));
                } catch (IOException ex) {
                    Toast.makeText(owner.requireContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
                    ex.printStackTrace();
                    // The camera is not started; the page is answered with null.
                    owner.filePathCallback.onReceiveValue(null);
                    return;
                }
                owner.startActivityForResult(captureIntent, GameWebViewFragment.REQUEST_IMAGE_CAPTURE);
                return;
            }
            default: {
                Fragment owner = this.fragment;
                AtomicBoolean picked = this.pickedFlag;
                BottomSheetDialog chooserDialog = this.dialog;
                Intent pickIntent = this.intent;
                Objects.requireNonNull(owner);
                picked.set(true);
                chooserDialog.cancel();
                owner.startActivityForResult(pickIntent, GameWebViewFragment.REQUEST_CHOOSE_FILE);
            }
        }
    }
}
