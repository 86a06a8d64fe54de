/*
 * Opens the SDK's private preferences file by its fixed name; every instance opens the same file,
 * so separately constructed stores see the same keys.
 */
package p5;

import android.content.Context;
import android.content.SharedPreferences;

/** The Zalo SDK's preferences file, shared by its config, login and device tracker. */
public class PreferenceStore {
    public static final String NAME = "zalo_sdk_preferences";

    public final SharedPreferences preferences;

    public PreferenceStore(Context context) {
        this.preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }
}
