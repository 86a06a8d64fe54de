package app.oauth;

import android.app.AlertDialog;
import android.content.Context;

import api.ApiError;

public class InstallZaloPrompt {
    public void onError(ApiError apiError) {

    }

    public void onSuccess(LoginResult loginResult) {

    }

    public void showInstallDialog(Context context) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);

        InstallDialogTexts dateHelper = ZaloSdk.instance.dateHelper;

        dialogBuilder
                .setMessage((String) dateHelper.c)
                .setPositiveButton((String) dateHelper.e, new GoToStoreListener(context))
                .setNegativeButton((String) dateHelper.g, new DismissDialogListener())
                .setCancelable(false)
                .show();
    }
}
