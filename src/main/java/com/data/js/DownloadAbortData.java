/*
 * A message whose args name the download to abort by id.
 */
package com.data.js;

public class DownloadAbortData extends BaseData {

    public DownloadAbortArgs args;

    public static class DownloadAbortArgs {
        public String id;
    }
}
