/*
 * Holds AsyncTask subclasses that run an HttpRequest. OAuthTask does the blocking getJson in
 * doInBackground and passes the JSON to the callback when the task finishes. That JSON is never
 * null, because getJson returns failures as an error object.
 */
package app.oauth;

import android.os.AsyncTask;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

import app.http.HttpRequest;

/** Runs a Zalo request off the main thread and hands its JSON to the callback on the main thread. */
public class RequestTasks {

    public static class OAuthTask extends AsyncTask<HttpRequest, Void, JSONObject> {
        public final WeakReference<JsonCallback> callback;
        /** Held until the answer is in: the callers' anonymous callbacks have no other holder. */
        private JsonCallback pending;

        public OAuthTask(WeakReference<JsonCallback> callback) {
            this.callback = callback;
            this.pending = callback.get();
        }

        @Override
        protected JSONObject doInBackground(HttpRequest... requests) {
            // Only the first request is run. execute must be given at least one, or this throws
            // ArrayIndexOutOfBoundsException.
            return requests[0].getJson();
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            JsonCallback callback = this.callback.get();
            // Dropping the strong reference here lets the callback be collected once it has been
            // delivered. The weak read just above has already taken it, so delivery is unaffected.
            pending = null;
            if (callback != null) {
                callback.onResult(json);
            }
        }
    }

    /** A request to the graph server, such as the profile. */
    public static class GraphTask extends OAuthTask {
        /**
         * Stored for callers to tell graph requests apart. The task runs them exactly as OAuthTask
         * does.
         */
        public final int requestType;

        public GraphTask(WeakReference<JsonCallback> callback, int requestType) {
            super(callback);
            this.requestType = requestType;
        }
    }
}
