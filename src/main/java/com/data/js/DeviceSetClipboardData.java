/*
 * A message whose args hold the text for the clipboard.
 */
package com.data.js;

public class DeviceSetClipboardData extends BaseData {

    public DeviceSetClipboardArgs args;

    public static class DeviceSetClipboardArgs {
        public String text;
    }
}
