/*
 * Push token callback message whose args object carries a single token string.
 */
package com.data.js;

public class FCMPushTokenCallbackData extends BaseData {

    /**
     * args : {"token":""}
     */

    public FCMPushTokenCallbackArgs args;

    public static class FCMPushTokenCallbackArgs {

        public String token;
    }
}
