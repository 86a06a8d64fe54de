/*
 * Log-event message whose args object holds one event name string.
 */
package com.data.js;

public class SDKLogLogEventData extends BaseData {

    /**
     * args : {"event":""}
     */

    public LogEventArgs args;

    public static class LogEventArgs {

        public String event;
    }
}
