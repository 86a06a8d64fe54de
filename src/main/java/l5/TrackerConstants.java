package l5;

import android.os.Build;

public class TrackerConstants {
    public static int level = Build.VERSION.SDK_INT;
}
