/*
 * Turns a choice in a two-item share dialog into a ShareHandler call. The first item shares as
 * "message", and any other index shares as "feed". The context, callback and useMessage flag
 * captured at construction are passed straight through, and the second argument is always null.
 */
package app.oauth;

import android.content.Context;
import android.content.DialogInterface;

public class ShareChoiceListener implements DialogInterface.OnClickListener {
    public final ShareHandler shareHandler;
    public final Context context;
    public final ShareCallback callback;
    public final boolean useMessage;

    public ShareChoiceListener(ShareHandler shareHandler, Context context, ShareCallback callback, boolean useMessage) {
        this.shareHandler = shareHandler;
        this.context = context;
        this.callback = callback;
        this.useMessage = useMessage;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Index 0 is the first list item. Any other value, including a button constant, falls
        // through to the "feed" share.
        if (which == 0) {
            this.shareHandler.share(this.context, null, this.callback, "message", this.useMessage);
        } else {
            this.shareHandler.share(this.context, null, this.callback, "feed", this.useMessage);
        }
    }
}
