/*
 * Dialog button listener that opens the store page for a fixed package, not the installed app.
 */
package app.oauth;

import android.content.Context;
import android.content.DialogInterface;

import core.AppUtils;

public class OpenZaloListener implements DialogInterface.OnClickListener {

    /**
     * The context is kept so the store can be opened later, when the button is clicked.
     */
    public final Context context;

    public OpenZaloListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        AppUtils.openStore(this.context, "com.zing.zalo");
    }
}
