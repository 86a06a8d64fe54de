/*
 * Passes the context to BaseAppContext and adds no state or behaviour of its own.
 */
package app.oauth;

import android.content.Context;

import core.BaseAppContext;

public class ZaloAppContext extends BaseAppContext {

    public ZaloAppContext(Context context) {
        super(context);
    }
}
