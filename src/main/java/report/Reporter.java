/*
 * Queues reports and posts them through the shared HTTP client. submit turns the data into JSON
 * with Gson, then, under the object's lock, either buffers the path and JSON in pending or hands
 * them to send. setGameHost sends that buffer once a host is set. send posts on a single daemon
 * thread, so reports go out one at a time in the order they were submitted. Only the response code
 * or the error is logged.
 */
package report;

import android.util.Log;

import com.data.api.AppReportData;
import com.data.api.PlatformReportData;

import http.HttpClientProvider;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.google.gson.Gson;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends each report as JSON to the game host that setGameHost names (app reports to
 * /api/report/app, platform reports to /api/report/platform). Reports made before the host is
 * known wait for it.
 */
public class Reporter {
    public static final String APP_PATH = "/api/report/app";
    public static final String PLATFORM_PATH = "/api/report/platform";
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    /**
     * Each entry is {path, json}; it is only touched while holding the object's lock.
     */
    private final List<String[]> pending = new ArrayList<>();
    private final ExecutorService sender = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "reporter");
        // A daemon thread, so queued sends never keep the process alive.
        thread.setDaemon(true);
        return thread;
    });
    private String gameHost;

    public synchronized void setGameHost(String host) {
        gameHost = host;
        // Setting null stops sending: later reports queue again until a non-null host arrives.
        if (host != null) {
            for (String[] report : pending) {
                send(report[0], report[1]);
            }
            pending.clear();
        }
    }

    public void reportApp(AppReportData data) {
        submit(APP_PATH, data);
    }

    public void reportPlatform(PlatformReportData data) {
        submit(PLATFORM_PATH, data);
    }

    public void report(PlatformReportData data) {
        reportPlatform(data);
    }

    private synchronized void submit(String path, Object data) {
        String json = new Gson().toJson(data);
        if (gameHost == null) {
            pending.add(new String[]{path, json});
        } else {
            send(path, json);
        }
    }

    private void send(String path, String json) {
        // Built now, while the caller holds the lock, so a later setGameHost cannot change where
        // this report goes. A bare host name gets an https scheme added; a value already
        // containing :// is used as is, with the path appended directly.
        String url = (gameHost.contains("://") ? gameHost : "https://" + gameHost) + path;
        sender.execute(() -> {
            Request request = new Request.Builder().url(url).post(RequestBody.create(json, JSON)).build();
            try (Response response = HttpClientProvider.Holder.INSTANCE.client.newCall(request).execute()) {
                Log.d("report", url + " -> " + response.code());
            } catch (IOException e) {
                Log.w("report", url, e);
            }
        });
    }

    public static final class Holder {
        public static final Reporter INSTANCE = new Reporter();
    }
}
