/*
 * A message whose args pair a web view id with an event name.
 */
package com.data.js;

public class WebViewEventListenerData extends BaseData {

    public WebViewEventListenerArgs args;

    public static class WebViewEventListenerArgs {
        public String id;
        public String event;
    }
}
