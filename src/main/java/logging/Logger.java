/*
 * Static logging helpers: log, debug and warn go to logcat, and error logs a throwable with its
 * stack trace. save writes only to saveFile, not to logcat, appending a line that starts with the
 * current time in milliseconds.
 */
package logging;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/** The app's logger over android.util.Log; save also appends the line to a log file. */
public class Logger {
    public static final String TAG = "Logger";
    public static File saveFile = new File(System.getProperty("java.io.tmpdir"), "app.log");

    public static void log(int priority, String tag, String message) {
        // String.valueOf makes a null message log as the text null instead of being passed on as
        // null.
        Log.println(priority, tag, String.valueOf(message));
    }

    /**
     * Synchronized so concurrent saves cannot interleave lines; the writer opens in append mode
     * and closes after each line, and a failed write is only reported to logcat.
     */
    public static synchronized void save(int priority, String tag, String message) {
        try (FileWriter writer = new FileWriter(saveFile, true)) {
            writer.write(System.currentTimeMillis() + " " + priority + " " + tag + ": " + message + "\n");
        } catch (IOException e) {
            Log.e(TAG, "save failed", e);
        }
    }

    public static void debug(String message) {
        log(Log.DEBUG, TAG, message);
    }

    public static void warn(String message) {
        log(Log.WARN, TAG, message);
    }

    public static void error(String tag, Throwable e) {
        Log.e(tag, String.valueOf(e), e);
    }
}
