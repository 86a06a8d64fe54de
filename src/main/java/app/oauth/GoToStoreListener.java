/*
 * Dialog button listener that opens the app store page for a fixed package, using the context it
 * was built with.
 */
package app.oauth;

import android.content.Context;
import android.content.DialogInterface;

import core.AppUtils;

public class GoToStoreListener implements DialogInterface.OnClickListener {
    /**
     * This must be a context that can open the store.
     */
    public final Context context;

    public GoToStoreListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppUtils.openStore(context, "com.zing.zalo");
    }

}
