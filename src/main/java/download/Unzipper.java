/*
 * Extracts every zip entry under the destination folder on the calling thread, making folders as
 * needed and copying files in 8 KB chunks. After each entry, directory or file, the listener gets
 * the count done and the entry total; it then hears once either failed or finished.
 */
package download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Unpacks a zip file into a folder on the calling thread, reporting the entries done so far.
 */
public class Unzipper {

    public void unzip(String zipPath, String destDir, UnzipListener listener) {
        try (ZipFile zip = new ZipFile(zipPath)) {
            // Directory entries count too: three files plus their folder's own entry report 1 to 4
            // of 4.
            long total = zip.size();
            long unzipped = 0;
            byte[] chunk = new byte[8192];
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File file = new File(destDir, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                } else {
                    file.getParentFile().mkdirs();
                    try (InputStream in = zip.getInputStream(entry); OutputStream out = new FileOutputStream(file)) {
                        int read;
                        while ((read = in.read(chunk)) != -1) {
                            out.write(chunk, 0, read);
                        }
                    }
                }
                listener.onProgress(++unzipped, total);
            }
        } catch (Exception e) {
            listener.onUnzipFailed(String.valueOf(e.getMessage()));
            return;
        }
        // Finished comes only after the try has closed the ZipFile.
        listener.onUnzipFinished();
    }

    public interface UnzipListener {
        void onProgress(long unzipped, long total);

        void onUnzipFinished();

        void onUnzipFailed(String error);
    }
}
