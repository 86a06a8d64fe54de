/*
 * Handles a tap on one row of the file chooser sheet. It marks the shared flag as picked, closes
 * the sheet, pins the stored intent to the app resolved for that row, and starts it for a result.
 * The type code chooses the row: 0 is the camera with an output file, 1 is the gallery, and any
 * other value is the file picker. The request code chosen here decides how
 * WebGameFragment.onActivityResult reads the result back.
 */
package app.webgame.filechooser;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.File;
import java.io.IOException;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ChooserItemClickListener implements View.OnClickListener {
    public final WebGameFragment owner;
    public final AtomicBoolean picked;
    public final BottomSheetDialog dialog;
    public final Intent intent;
    public final ActivityInfo activityInfo;
    /**
     * Row code: 0 is the camera, 1 is the gallery, and any other value is the file picker.
     * WebGameFragment builds its rows with 0, 1 and 2.
     */
    public final int type;

    public ChooserItemClickListener(WebGameFragment owner, AtomicBoolean picked, BottomSheetDialog dialog,
                                    Intent intent, ActivityInfo activityInfo, int type) {
        this.type = type;
        this.owner = owner;
        this.picked = picked;
        this.dialog = dialog;
        this.intent = intent;
        this.activityInfo = activityInfo;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0: {
                // camera: hand the app a file to write the photo into
                WebGameFragment webGameFragment = this.owner;
                AtomicBoolean cameraPicked = this.picked;
                BottomSheetDialog cameraDialog = this.dialog;
                Intent cameraIntent = this.intent;
                ActivityInfo cameraInfo = this.activityInfo;
                Objects.requireNonNull(webGameFragment);
                // The flag is set before cancel() because ChooserCancelListener runs on that
                // cancel. It must already see a pick, or it would answer the page with null ahead
                // of the real result.
                cameraPicked.set(true);
                cameraDialog.cancel();
                // Limits the intent to the package of the resolved activity, so the app shown on
                // the row is the one that opens.
                cameraIntent.setPackage(cameraInfo.packageName);
                try {
                    Context context = webGameFragment.getContext();
                    // createImageFile also records the file's path in cameraImagePath, and
                    // onActivityResult later turns that path into the returned Uri.
                    File imageFile = webGameFragment.createImageFile();
                    // The key matches MediaStore.EXTRA_OUTPUT. The camera writes the photo to this
                    // content Uri, built through the FileProvider authority, instead of returning
                    // it in the result data.
                    cameraIntent.putExtra("output",
                            FileProvider.getUriForFile(context, WebGameFragment.FILE_PROVIDER, imageFile));
                } catch (IOException e) {
                    // If the image file can't be created, the camera is not started, the
                    // message is shown as a toast and the page is answered with null.
                    Toast.makeText(webGameFragment.requireContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                    webGameFragment.filePathCallback.onReceiveValue(null);
                    return;
                }
                webGameFragment.startActivityForResult(cameraIntent, WebGameFragment.REQUEST_OPEN_CAMERA);
                break;
            }
            case 1: {
                Fragment fragment = this.owner;
                AtomicBoolean galleryPicked = this.picked;
                BottomSheetDialog galleryDialog = this.dialog;
                Intent galleryIntent = this.intent;
                ActivityInfo galleryInfo = this.activityInfo;

                Objects.requireNonNull(fragment);
                // Same order as the camera row: the flag is set first, then the dialog is
                // cancelled, so the cancel listener stays silent.
                galleryPicked.set(true);
                galleryDialog.cancel();
                galleryIntent.setPackage(galleryInfo.packageName);
                // Under REQUEST_OPEN_FILE the result is read as a single Uri from
                // getData().
                fragment.startActivityForResult(galleryIntent, WebGameFragment.REQUEST_OPEN_FILE);
                break;
            }
            default: {
                Fragment fragment = this.owner;
                AtomicBoolean filePicked = this.picked;
                BottomSheetDialog fileDialog = this.dialog;
                Intent fileIntent = this.intent;
                ActivityInfo fileInfo = this.activityInfo;

                Objects.requireNonNull(fragment);
                filePicked.set(true);
                fileDialog.cancel();
                fileIntent.setPackage(fileInfo.packageName);
                // Under REQUEST_OPEN_MULTI_FILE the result may hold Uris in both getData()
                // and ClipData.
                fragment.startActivityForResult(fileIntent, WebGameFragment.REQUEST_OPEN_MULTI_FILE);
                break;
            }
        }
    }
}
