/*
 * Receives the device id from the tracker once one exists, and writes it to the debug log under
 * the AppTracker tag.
 */
package l5;

import android.content.Context;
import android.util.Log;

import eltarex.EltaRex;
import logging.Logger;

/** Told the device id once the tracker has one. */
public class TrackerCallback implements EltaRex.InfoListener {
    public final Context context;

    public TrackerCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onInfo(String did) {
        Logger.log(Log.DEBUG, "AppTracker", "device id " + did);
    }
}
