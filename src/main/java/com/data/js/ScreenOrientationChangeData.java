/*
 * A message whose args report a new orientation as text.
 */
package com.data.js;

public class ScreenOrientationChangeData extends BaseData {

    public ScreenOrientationChangeArgs args;

    public static class ScreenOrientationChangeArgs {
        public String orientation;
    }
}
