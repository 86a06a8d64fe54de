/*
 * Application subclass holding the process-wide app ID string and tracker as static fields.
 */
package app.oauth;

import android.app.Application;

import eltarex.Tracker;

public class ZaloApplication extends Application {
	/**
	 * Parsed by ZaloSdk.getAppId, and any unparsable value is read as 0.
	 */
	public static String appId;

	public static Tracker tracker;
}
