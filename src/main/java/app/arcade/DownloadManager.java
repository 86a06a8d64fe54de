/*
 * Runs the page's file downloads and zip extraction on plain background threads and reports back
 * on the main thread. The page first registers a download by id with createDownload and any
 * listeners with addEventListener. start then looks up that registration, streams the URL into a
 * file under downloadDir on a new thread, and calls sendEvent at each stage. The live OkHttp call
 * for each id is kept in calls so abort can cancel it, and the worker removes it when it ends.
 * Events that no listener registered for are dropped silently.
 */
package app.arcade;

import android.os.Handler;
import android.os.Looper;

import com.data.js.DownloadAbortData;
import com.data.js.DownloadCreateDownloadData;
import com.data.js.DownloadEventListenerData;
import com.data.js.DownloadStartData;
import com.data.js.ZipDecompressData;

import download.Unzipper;

import http.HttpClientProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The page's downloads (Download.*) and unzips (Zip.decompress). Files live under downloadDir;
 * each registered event goes back to the page on the main thread with the download's state
 * (1 started, 3 receiving, 4 finished, -1 failed) and sizes.
 */
public class DownloadManager {
    /**
     * Prefixed by plain string concatenation to every file name and zip path, so it needs its own
     * trailing separator. It is static, so every instance shares it.
     */
    public static String downloadDir;

    /**
     * sendEvent casts this to DownloadCallbackAdapter when an event fires, and while it is null
     * every event is dropped.
     */
    public Listener listener;

    /**
     * Listener and decompress answers are posted here because the download and unzip work runs on
     * plain threads, not the main looper.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Registrations by id. A second createDownload with the same id replaces the first, and
     * nothing in this class removes entries.
     */
    public final Map<String, DownloadCreateDownloadData> downloads = new HashMap<>();
    /**
     * Keyed "id/event", for example "7/progress", so each download has at most one listener per
     * event name and a later registration for the same pair replaces the earlier one.
     */
    public final Map<String, DownloadEventListenerData> eventListeners = new HashMap<>();
    /**
     * In-flight calls by download id. All access is synchronized on the map itself because the
     * worker thread removes entries while abort may run on another thread.
     */
    public final Map<String, Call> calls = new HashMap<>();

    public void createDownload(DownloadCreateDownloadData data) {
        downloads.put(data.args.id, data);
    }

    public void addEventListener(DownloadEventListenerData data) {
        eventListeners.put(data.args.id + "/" + data.args.event, data);
    }

    public void start(DownloadStartData data) {
        DownloadCreateDownloadData download = downloads.get(data.args.id);
        // An id that was never passed to createDownload does nothing and sends no event.
        if (download == null) {
            return;
        }
        String id = download.args.id;
        String filename = download.args.filename;
        if (filename == null || filename.isEmpty()) {
            filename = download.args.url.substring(download.args.url.lastIndexOf('/') + 1);
        }
        // This is a separate effectively final copy so the anonymous Runnable can capture it,
        // since filename itself may have been reassigned.
        String name = filename;
        File file = new File(downloadDir + name);
        Call call;
        // Request.Builder.url throws IllegalArgumentException for a malformed URL. That case sends
        // an error event with zero sizes before any thread starts, and no start event is sent.
        try {
            call = HttpClientProvider.Holder.INSTANCE.client.newCall(new Request.Builder().url(download.args.url).build());
        } catch (IllegalArgumentException e) {
            sendEvent(id, "error", -1, name, 0, 0);
            return;
        }
        // The call is registered before the thread starts so that an abort issued right after
        // start can still find and cancel it.
        synchronized (calls) {
            calls.put(id, call);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The start event is raised on the worker thread, and sendEvent moves the delivery
                // to the main thread.
                sendEvent(id, "start", 1, name, 0, 0);
                long downloaded = 0;
                long total = 0;
                try (Response response = call.execute()) {
                    if (!response.isSuccessful()) {
                        // A non-2xx status is turned into an exception so it takes the same
                        // cleanup and error path as a network failure.
                        throw new java.io.IOException("HTTP " + response.code());
                    }
                    ResponseBody body = response.body();
                    // contentLength is -1 when the server sends no length, and that -1 is then
                    // passed through as totalSize in every progress and complete event.
                    total = body.contentLength();
                    // If creating the parent directories fails, opening the output stream below
                    // throws and the download ends on the error path.
                    file.getParentFile().mkdirs();
                    byte[] chunk = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        int read;
                        while ((read = in.read(chunk)) != -1) {
                            out.write(chunk, 0, read);
                            downloaded += read;
                            // One progress event goes out per read of up to 8192 bytes, so a
                            // 1,048,576-byte file produces at least 128 progress events.
                            sendEvent(id, "progress", 3, name, downloaded, total);
                        }
                    }
                    // This is sent only after the inner try-with-resources has closed the output
                    // stream, so the file is complete on disk when the page hears of it.
                    sendEvent(id, "complete", 4, name, downloaded, total);
                } catch (Exception e) {
                    // Any failure deletes the partial file, including the IOException that a
                    // cancel from abort causes. An error event is sent only when the call was not
                    // cancelled, so an aborted download ends without any event.
                    file.delete();
                    if (!call.isCanceled()) {
                        sendEvent(id, "error", -1, name, downloaded, total);
                    }
                } finally {
                    // The id is always unregistered, so a later abort of a finished or failed
                    // download finds nothing and does nothing.
                    synchronized (calls) {
                        calls.remove(id);
                    }
                }
            }
        }).start();
    }

    public void abort(DownloadAbortData data) {
        Call call;
        // Removing under the lock before cancelling means only one caller can get and cancel a
        // given call. An unknown or finished id is a no-op.
        synchronized (calls) {
            call = calls.remove(data.args.id);
        }
        if (call != null) {
            call.cancel();
        }
    }

    // Sends the page's listener for this event, if it registered one, with the download's state.
    public void sendEvent(String id, String event, int state, String filename, long downloadedSize, long totalSize) {
        // Only a listener registered for exactly this id and event name receives the event.
        DownloadEventListenerData registered = eventListeners.get(id + "/" + event);
        if (registered == null || listener == null) {
            return;
        }
        // A fresh object is built for each event, so repeated events never change the stored
        // registration and it can serve every later event.
        DownloadEventListenerData eventData = new DownloadEventListenerData();
        eventData.mClass = registered.mClass;
        eventData.function = registered.function;
        eventData.args = new DownloadEventListenerData.DownloadEventListenerArgs();
        eventData.args.id = id;
        eventData.args.event = event;
        eventData.args.state = state;
        eventData.args.filename = filename;
        eventData.args.downloadedSize = downloadedSize;
        eventData.args.totalSize = totalSize;
        // Delivery runs on the main thread through DownloadEventRunnable, which receives the
        // listener cast to DownloadCallbackAdapter.
        mainHandler.post(new DownloadEventRunnable((DownloadCallbackAdapter) listener, eventData));
    }

    // Unpacks args.zipfile into args.target (both under downloadDir) and answers the page with
    // Zip.decompress, status "suc" or "fail".
    public void decompress(ZipDecompressData data, DecompressListener callback) {
        // Unzips on a new thread. Progress reports are ignored, and finishing or failing posts an
        // answer to the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                new Unzipper().unzip(downloadDir + data.args.zipfile, downloadDir + data.args.target, new Unzipper.UnzipListener() {
                    @Override
                    public void onProgress(long unzipped, long total) {
                    }

                    @Override
                    public void onUnzipFinished() {
                        answer("suc");
                    }

                    @Override
                    public void onUnzipFailed(String error) {
                        answer("fail");
                    }

                    // Echoes the request's id, zipfile and target together with the status so the
                    // page can match the answer to its call. The callback must be a
                    // DecompressCallbackAdapter, whose fragment sends the answer to the page.
                    public void answer(String status) {
                        ZipDecompressData answer = new ZipDecompressData();
                        answer.mClass = "Zip";
                        answer.function = "decompress";
                        answer.args = new ZipDecompressData.ZipDecompressArgs();
                        answer.args.id = data.args.id;
                        answer.args.zipfile = data.args.zipfile;
                        answer.args.target = data.args.target;
                        answer.args.status = status;
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ((DecompressCallbackAdapter) callback).fragment.sendToJs(answer);
                            }
                        });
                    }
                });
            }
        }).start();
    }

    /**
     * Declares no methods. sendEvent needs the object behind it to be a DownloadCallbackAdapter.
     */
    public interface Listener {
    }

    /**
     * Declares no methods. decompress needs the object behind it to be a
     * DecompressCallbackAdapter.
     */
    public interface DecompressListener {
    }
}
