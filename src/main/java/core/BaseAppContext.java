/*
 * Passes the context to PreferenceStore and also keeps it in a public final field for direct use.
 */
package core;

import android.content.Context;

import p5.PreferenceStore;

/** An SDK's application context with its preferences. */
public class BaseAppContext extends PreferenceStore {
    public final Context context;

    public BaseAppContext(Context context) {
        super(context);
        this.context = context;
    }
}
