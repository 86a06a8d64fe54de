/*
 * Opens a store page for a package, falling back from the store scheme to a web URL when no
 * activity handles the first.
 */
package core;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class AppUtils {
    /** Opens the package's page in the store app, or its web page when no store app is there. */
    public static void openStore(Context context, String packageName) {
        try {
            start(context, "market://details?id=" + packageName);
        } catch (ActivityNotFoundException e) {
            start(context, "https://play.google.com/store/apps/details?id=" + packageName);
        }
    }

    private static void start(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            // A non-Activity context has no task to start into, so startActivity needs NEW_TASK
            // from it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
