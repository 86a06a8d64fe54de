/*
 * A message whose args name the download to start by id.
 */
package com.data.js;

public class DownloadStartData extends BaseData {

    public DownloadStartArgs args;

    public static class DownloadStartArgs {
        public String id;
    }
}
