/*
 * Extends PreferenceStore, so it opens the same SDK preferences file as every other store.
 */
package s5;

import android.content.Context;

import p5.PreferenceStore;

/** The store that ConfigManager keeps its saved service URLs and expiry in. */
public class SharedPrefStore extends PreferenceStore {

    public SharedPrefStore(Context context) {
        super(context);
    }
}
