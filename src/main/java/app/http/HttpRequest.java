/*
 * Builds an OkHttp request from the method code, URL, parameters and headers, runs it
 * synchronously on the shared client and parses the body as JSON. Callers fill params and headers
 * before calling getJson. getJson blocks, so it must run off the main thread. Every failure comes
 * back as a JSON error object rather than an exception, so the result is never null.
 */
package app.http;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

import http.HttpClientProvider;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/** One request to a Zalo service: 1 is GET with the params in the query, 2 is POST with a form. */
public class HttpRequest {
    public final int method;
    public final String url;
    /**
     * Insertion-ordered, so parameters are sent in the order they were added, and adding a key
     * again replaces its value in place.
     */
    public final Map<String, String> params = new LinkedHashMap<>();
    /**
     * Insertion-ordered like params. Each entry is applied with header(), which replaces rather
     * than appends a header of the same name.
     */
    public final Map<String, String> headers = new LinkedHashMap<>();

    public HttpRequest(int method, String url) {
        this.method = method;
        this.url = url;
    }

    /** The answer's JSON, or {"error":-1,"errorMsg":…} when there is none. */
    public JSONObject getJson() {
        try {
            Request.Builder builder = new Request.Builder();
            // Any method code other than 2 is treated as GET.
            if (method == 2) {
                FormBody.Builder form = new FormBody.Builder();
                for (Map.Entry<String, String> param : params.entrySet()) {
                    form.add(param.getKey(), param.getValue());
                }
                builder.url(url).post(form.build());
            } else {
                // HttpUrl.get throws IllegalArgumentException for a malformed URL, which the catch
                // below turns into the error object. Query parameters already in url are kept and
                // the new ones are appended after them.
                HttpUrl.Builder query = HttpUrl.get(url).newBuilder();
                for (Map.Entry<String, String> param : params.entrySet()) {
                    query.addQueryParameter(param.getKey(), param.getValue());
                }
                builder.url(query.build());
            }
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
            // try-with-resources closes the response after its body is read. The status code is
            // never checked, so an error response with a JSON body is returned as is, while a body
            // that is not JSON throws into the catch.
            try (Response response = HttpClientProvider.Holder.INSTANCE.client.newCall(builder.build()).execute()) {
                return new JSONObject(response.body().string());
            }
        } catch (Exception e) {
            JSONObject error = new JSONObject();
            try {
                error.put("error", -1);
                // String.valueOf turns a null exception message into the text "null", so the
                // errorMsg key is always present.
                error.put("errorMsg", String.valueOf(e.getMessage()));
            } catch (Exception ignored) {
            }
            return error;
        }
    }
}
