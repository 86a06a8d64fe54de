/*
 * Builds, unshown, an alert whose one positive button passes the dialog itself to the callback.
 */
package common;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public class DialogUtils {
    /** What the dialog's one button does. */
    public interface DialogCallback {
        void onButtonClick(AlertDialog dialog);
    }

    /**
     * An alert with the text and one button drawn with the drawable; the button calls
     * onButtonClick.
     */
    public static AlertDialog createDialog(Context context, String text, boolean cancelable, int buttonDrawable,
                                           DialogCallback callback, DialogInterface.OnCancelListener cancelListener) {
        // A one-slot array lets the click and show lambdas reach the dialog, which does not yet
        // exist when they are made.
        AlertDialog[] dialog = new AlertDialog[1];
        dialog[0] = new AlertDialog.Builder(context)
                .setMessage(text)
                .setCancelable(cancelable)
                .setOnCancelListener(cancelListener)
                .setPositiveButton(android.R.string.ok, (d, which) -> callback.onButtonClick(dialog[0]))
                .create();
        // The button exists only once the dialog is shown, so its background is set in the show
        // listener.
        dialog[0].setOnShowListener(d -> dialog[0].getButton(DialogInterface.BUTTON_POSITIVE).setBackgroundResource(buttonDrawable));
        return dialog[0];
    }
}
