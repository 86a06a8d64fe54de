/*
 * Push listener message adding an args object with one data string.
 */
package com.data.js;

public class FCMPushListenerData extends BaseData {

    /**
     * args : {"data":""}
     */

    public FCMPushListenerArgs args;

    public static class FCMPushListenerArgs {

        public String data;
    }
}
