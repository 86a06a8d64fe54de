/*
 * Checks whether the app holds a permission, using checkSelfPermission above API level 22 and
 * checkCallingOrSelfPermission otherwise.
 */
package eltarex;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * For checking permission
 */
public class PermissionUtils {

    public static boolean hasPermission(Context ctx, String permission) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            try {
                return ctx.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
            } catch (Exception e) {
                // An exception on this path counts as granted, while one on the older path counts
                // as denied.
                return true;
            }
        } else {
            try {
                return ctx.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
    }
}
