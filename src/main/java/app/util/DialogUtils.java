/*
 * Forwards to common.DialogUtils.createDialog with the same arguments in the same order and
 * returns its dialog unshown.
 */
package app.util;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/** Another name for {@link common.DialogUtils}. */
public class DialogUtils {
    public static AlertDialog createAlert(Context context, String text, boolean cancelable, int buttonDrawable,
                                          common.DialogUtils.DialogCallback callback, DialogInterface.OnCancelListener cancelListener) {
        // The caller must still call show on the result.
        return common.DialogUtils.createDialog(context, text, cancelable, buttonDrawable, callback, cancelListener);
    }
}
