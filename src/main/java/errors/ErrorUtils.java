/*
 * Maps Zalo app error results to SDK codes and formats a code into the localized login error
 * message.
 */
package errors;

import android.content.Context;

import torlanex.golden.casino.android.R;

/** Turns the Zalo app's error results into the SDK's error codes and messages. */
public class ErrorUtils {

    /** The app's code n is the SDK's -7000 - n; SDK codes (negative) stay. */
    public static int getErrorCode(int appErrorCode) {
        // Example: app code 3 becomes -7003 and code 0 becomes -7000, while -5 is returned
        // unchanged.
        return appErrorCode < 0 ? appErrorCode : -7000 - appErrorCode;
    }

    public static String getMessage(Context context, int errorCode) {
        return context.getString(R.string.zalo_login_error, errorCode);
    }
}
