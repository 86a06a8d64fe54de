/*
 * A message whose args name the web view to hide by id.
 */
package com.data.js;

public class WebViewHideData extends BaseData {

    public WebViewHideArgs args;

    public static class WebViewHideArgs {
        public String id;
    }
}
