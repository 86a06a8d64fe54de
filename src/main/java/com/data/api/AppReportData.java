/*
 * Builds a report payload: each constructor wraps one event record in the client_info list. A
 * record holds a time difference, event, status and optional error details, and is stamped with
 * the current time. Error details also record the device model, OS release and a fixed native
 * version.
 */
package com.data.api;

import android.os.Build;

import java.util.ArrayList;

public class AppReportData {

    /**
     * Each AppReportData constructor adds exactly one record here.
     */
    public ArrayList<AppReportDataInfo> client_info = new ArrayList<>();

    public AppReportData(long timDiff, int event, int status) {
        this(timDiff, event, status, null);
    }

    public AppReportData(long timDiff, int event, int status, AppReportDataInfo.ErrorInfo error_info) {
        client_info.add(new AppReportDataInfo(timDiff, event, status, error_info));
    }

    public static class AppReportDataInfo {

        public AppReportDataInfo(long time_diff, int event, int status) {
            this(time_diff, event, status, null);
        }

        public AppReportDataInfo(long time_diff, int event, int status, ErrorInfo error_info) {
            this.time_diff = time_diff;
            this.event = event;
            this.status = status;
            // Seconds, not milliseconds: the clock value is integer-divided by 1000, e.g. 12345 ms
            // becomes 12.
            this.ctime = System.currentTimeMillis() / 1000;
            this.error_info = error_info;
        }

        public long time_diff;

        public int event;

        public long ctime;

        public int status;

        public ErrorInfo error_info;

        public static class ErrorInfo {

            public String imei;

            public String version;

            public String url;

            public int code;

            public String errorMsg;

            /**
             * Taken from the build properties when the object is created, not passed in by the
             * caller.
             */
            public String model = android.os.Build.MODEL;;

            public int is_native = 1;

            public String nativeVersion;

            public String system = android.os.Build.VERSION.RELEASE;

            public ErrorInfo(String imei, String version, String url, int code, String errorMsg) {
                this.imei = imei;
                this.version = version;
                this.url = url;
                this.code = code;
                this.errorMsg = errorMsg;

                 try {
                     // Keeps only what follows the prefix, giving "25.25"; if this threw, the
                     // stack trace is printed and nativeVersion stays null.
                     nativeVersion =
                             ("200188.0.25.1_25.25".substring("200188.0.25.1_".length()));
                 } catch (Exception e) {
                     e.printStackTrace();
                 }
            }
        }

    }
}
