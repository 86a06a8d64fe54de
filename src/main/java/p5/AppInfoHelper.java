/*
 * Reads the Zalo app id from string resources and the app's display label from the package
 * manager.
 */
package p5;

import android.content.Context;

import torlanex.golden.casino.android.R;

/** Reads the Zalo app id setting and the app's own name. */
public class AppInfoHelper {

    public static class AppInfo {
        public String appName;
    }

    public static String getAppId(Context context) {
        return context.getString(R.string.zalo_app_id);
    }

    public static AppInfo loadAppInfo(Context context) {
        AppInfo info = new AppInfo();
        // String.valueOf turns the CharSequence label into a plain String.
        info.appName = String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
        return info;
    }
}
