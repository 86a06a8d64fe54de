/*
 * A message whose args give a new web view's id and url, plus Styles with background and button as
 * text.
 */
package com.data.js;

public class WebViewCreateData extends BaseData {

    public WebViewCreateArgs args;

    public static class WebViewCreateArgs {
        public String id;
        public String url;
        public Styles styles;
    }

    public static class Styles {
        public String background;
        public String button;
    }
}
