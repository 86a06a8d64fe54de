/*
 * A message whose args name the web view to show by id.
 */
package com.data.js;

public class WebViewShowData extends BaseData {

    public WebViewShowArgs args;

    public static class WebViewShowArgs {
        public String id;
    }
}
