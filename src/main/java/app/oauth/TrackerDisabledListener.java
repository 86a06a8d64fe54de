/*
 * Reacts to the tracker's info event by logging at debug level and clearing the static tracker in
 * ZaloApplication. The event type is ignored. Only the context is kept from the constructor.
 */
package app.oauth;

import android.content.Context;
import android.util.Log;

import eltarex.EltaRex;
import eltarex.TrackerConfig;
import log.Logger;

public final class TrackerDisabledListener implements EltaRex.InfoListener {
	public final Context context;

	public TrackerDisabledListener(Context context, TrackerConfig trackerConfig, EltaRex eltaRex) {
		this.context = context;
	}

	@Override
	public void onInfo(String type) {
		Context context = this.context;
		context.getApplicationContext();
		Logger.log(Log.DEBUG, "AppTracker", "AppTracker has been disable");
		// Later users of ZaloApplication.tracker will find it null after any info event.
		ZaloApplication.tracker = null;
	}
}
