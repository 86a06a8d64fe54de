/*
 * Callback that receives a JSON response, as handed to ZaloSdk.requestToken.
 */
package app.oauth;

import org.json.JSONObject;

public interface JsonCallback {
    void onResult(JSONObject response);
}
