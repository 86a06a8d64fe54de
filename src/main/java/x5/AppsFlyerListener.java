/*
 * Receives AppsFlyer's conversion and attribution callbacks and writes each outcome, success or
 * failure, to the debug log under the tag appsflyerTag; it keeps no state and passes nothing on.
 */
package x5;

import android.content.Context;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;

import java.util.Map;

/**
 * Logs AppsFlyer's conversion and attribution outcomes.
 */
public class AppsFlyerListener implements AppsFlyerConversionListener {

    /**
     * The context argument is accepted but not stored.
     */
    public AppsFlyerListener(Context context) {
    }

    @Override
    public void onConversionDataSuccess(Map<String, Object> conversionData) {
        Log.d("appsflyerTag", "conversion data: " + conversionData);
    }

    @Override
    public void onConversionDataFail(String error) {
        Log.d("appsflyerTag", "conversion data failed: " + error);
    }

    @Override
    public void onAppOpenAttribution(Map<String, String> attributionData) {
        Log.d("appsflyerTag", "app open attribution: " + attributionData);
    }

    @Override
    public void onAttributionFailure(String error) {
        Log.d("appsflyerTag", "attribution failed: " + error);
    }
}
