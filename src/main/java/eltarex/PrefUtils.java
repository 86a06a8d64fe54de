/*
 * Writes one string into the given preferences; apply saves it to disk in the background.
 */
package eltarex;

import android.content.SharedPreferences;

public class PrefUtils {

    public static void put(SharedPreferences preferences, String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
