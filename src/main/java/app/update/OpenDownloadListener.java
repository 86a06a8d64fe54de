/*
 * Bound to a fragment and an update result pair, it opens the pair's second value as a URL in
 * whatever app handles viewing it when the dialog button is clicked.
 */
package app.update;

import android.content.Intent;
import android.net.Uri;
import android.util.Pair;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import common.DialogUtils;

/**
 * The force-update dialog's button: opens the download URL that the update result carries.
 */
public final class OpenDownloadListener implements DialogUtils.DialogCallback {
    public final Fragment fragment;
    public final Pair<Integer, String> result;

    public OpenDownloadListener(Fragment fragment, Pair<Integer, String> result) {
        this.fragment = fragment;
        this.result = result;
    }

    @Override
    public void onButtonClick(AlertDialog dialog) {
        // The dialog itself is left open; only the view intent is started.
        fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(result.second)));
    }
}
