/*
 * A message whose args give an id, the zipfile, the target and a status, all strings.
 */
package com.data.js;

public class ZipDecompressData extends BaseData {

    public ZipDecompressArgs args;

    public static class ZipDecompressArgs {
        public String id;
        public String zipfile;
        public String target;
        public String status;
    }
}
