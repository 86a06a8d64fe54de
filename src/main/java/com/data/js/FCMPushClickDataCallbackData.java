/*
 * Push-click message: BaseData's class and function plus a data string in args.
 */
package com.data.js;

public class FCMPushClickDataCallbackData extends BaseData {

    /**
     * args : {"data":""}
     */

    public FCMPushClickDataCallbackArgs args;

    public static class FCMPushClickDataCallbackArgs {

        public String data;
    }
}
