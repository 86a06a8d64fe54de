/*
 * Streams a GET response body to a file on the calling thread in 8 KB chunks, creating parent
 * folders first. The listener hears progress after each chunk when the length is known, then
 * exactly one of failed or finished.
 */
package download;

import http.HttpClientProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Fetches a URL into a file on the calling thread, reporting the bytes written so far.
 */
public class Downloader {

    public void download(String url, String path, DownloadListener listener) {
        File file = new File(path);
        // getParentFile is null for a bare file name, so the path must have a folder part.
        file.getParentFile().mkdirs();
        try (Response response = HttpClientProvider.Holder.INSTANCE.client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                listener.onDownloadFailed(response.code() + " " + response.message());
                return;
            }
            ResponseBody body = response.body();
            // contentLength is -1 when unknown, which turns off the progress calls below.
            int total = (int) body.contentLength();
            int downloaded = 0;
            byte[] chunk = new byte[8192];
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                int read;
                while ((read = in.read(chunk)) != -1) {
                    out.write(chunk, 0, read);
                    downloaded += read;
                    if (total > 0) {
                        // Running totals: a 20000-byte body read in full chunks reports 8192,
                        // 16384, then 20000, each against 20000.
                        listener.onDownloadProgress(downloaded, total);
                    }
                }
            }
        } catch (Exception e) {
            listener.onDownloadFailed(String.valueOf(e.getMessage()));
            return;
        }
        listener.onDownloadFinished();
    }

    public interface DownloadListener {
        void onDownloadFinished();

        void onDownloadFailed(String error);

        void onDownloadProgress(int downloaded, int total);
    }
}
