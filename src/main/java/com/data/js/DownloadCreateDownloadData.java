/*
 * A message whose args give a new download's id, its source url and filename.
 */
package com.data.js;

public class DownloadCreateDownloadData extends BaseData {

    public DownloadCreateDownloadArgs args;

    public static class DownloadCreateDownloadArgs {
        public String id;
        public String url;
        public String filename;
    }
}
