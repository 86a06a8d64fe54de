/*
 * Builds one shared OkHttpClient whose single application interceptor rewrites each request's
 * target through redirect. The property is read again on every request, so setting or clearing it
 * takes effect without rebuilding the client.
 */
package http;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The app's one OkHttpClient. When the system property game.server is set (e.g.
 * http://127.0.0.1:8080), every request goes to that server instead, with the host it was meant
 * for in the X-Original-Host header; unset, requests go where the code says.
 */
public class HttpClientProvider {
    public static final String SERVER_PROPERTY = "game.server";
    public static final String ORIGINAL_HOST = "X-Original-Host";

    public final OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(chain -> chain.proceed(redirect(chain.request())))
            .build();

    public static Request redirect(Request request) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.isEmpty()) {
            return request;
        }
        // The property must hold a full URL including its scheme, or HttpUrl.get throws
        // IllegalArgumentException.
        HttpUrl target = HttpUrl.get(server);
        // Only scheme, host and port are swapped; path and query stay, so a request for /api/x?y=1
        // reaches the override server at the same /api/x?y=1.
        HttpUrl url = request.url().newBuilder()
                .scheme(target.scheme()).host(target.host()).port(target.port()).build();
        return request.newBuilder().url(url).header(ORIGINAL_HOST, request.url().host()).build();
    }

    public static final class Holder {
        public static final HttpClientProvider INSTANCE = new HttpClientProvider();
    }
}
