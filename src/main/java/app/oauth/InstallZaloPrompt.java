/*
 * Shows a dialog that asks the user to install the app, with a store button and a cancel button.
 * The wording comes from the shared ZaloSdk instance. The dialog cannot be cancelled with back or
 * an outside tap, so the user must press one of the two buttons.
 */
package app.oauth;

import android.app.AlertDialog;
import android.content.Context;

import api.ApiError;

public class InstallZaloPrompt {
    /**
     * These prompt hooks do nothing in this class.
     */
    public void onError(ApiError apiError) {

    }

    public void onSuccess(LoginResult loginResult) {

    }

    public void showInstallDialog(Context context) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);

        // Reads the texts from the singleton, so they must be set before the dialog is shown.
        InstallDialogTexts texts = ZaloSdk.instance.installDialogTexts;

        dialogBuilder
                .setMessage(texts.message)
                .setPositiveButton(texts.installButton, new GoToStoreListener(context))
                .setNegativeButton(texts.cancelButton, new DismissDialogListener())
                .setCancelable(false)
                .show();
    }
}
