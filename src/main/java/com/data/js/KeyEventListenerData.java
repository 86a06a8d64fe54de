/*
 * A message whose args carry one key event as text, keyevent.
 */
package com.data.js;

public class KeyEventListenerData extends BaseData {

    public KeyEventListenerArgs args;

    public static class KeyEventListenerArgs {
        public String keyevent;
    }
}
