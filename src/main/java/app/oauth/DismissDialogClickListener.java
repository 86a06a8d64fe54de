/*
 * Dialog button listener that closes the dialog, whichever button was pressed.
 */
package app.oauth;

import android.content.DialogInterface;

/**
 * The button index is ignored, so any button or item closes the dialog.
 */
public class DismissDialogClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
