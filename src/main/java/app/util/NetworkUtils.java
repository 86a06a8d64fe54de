/*
 * Adds isNetworkAvailable, which only returns the inherited isConnected result for the context.
 */
package app.util;

import android.content.Context;

/** Another name for {@link util.NetworkUtils}. */
public class NetworkUtils extends util.NetworkUtils {
    public static boolean isNetworkAvailable(Context context) {
        return isConnected(context);
    }
}
