/*
 * A message whose args report a download's event by id: its state, filename, and downloaded size
 * against total size, both longs.
 */
package com.data.js;

public class DownloadEventListenerData extends BaseData {

    public DownloadEventListenerArgs args;

    public static class DownloadEventListenerArgs {
        public String id;
        public String event;
        public int state;
        public String filename;
        public long downloadedSize;
        public long totalSize;
    }
}
