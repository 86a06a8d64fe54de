/*
 * A message whose args give the orientation to lock, as text.
 */
package com.data.js;

public class ScreenLockOrientationData extends BaseData {

    public ScreenLockOrientationArgs args;

    public static class ScreenLockOrientationArgs {
        public String orientation;
    }
}
