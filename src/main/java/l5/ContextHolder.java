/*
 * A static slot for one Context, readable from anywhere once it has been assigned.
 */
package l5;

import android.content.Context;

public class ContextHolder {
    public static Context context;
}
