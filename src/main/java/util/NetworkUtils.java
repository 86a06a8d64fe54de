/*
 * Answers two yes-or-no questions for callers holding a Context: is there a connected active
 * network, and is a package with a given name installed.
 */
package util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Network and package checks; common.NetworkUtils and app.util.NetworkUtils are other names. */
public class NetworkUtils {
    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and no active network both count as not connected.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            // A package name the manager cannot find raises NameNotFoundException and ends here as
            // false; the flags value 0 asks for no extra package details.
            return false;
        }
    }
}
