/*
 * A message whose args name the web view to close by id.
 */
package com.data.js;

public class WebViewCloseData extends BaseData {

    public WebViewCloseArgs args;

    public static class WebViewCloseArgs {
        public String id;
    }
}
