/*
 * A message whose args hold one flag, lock, for the wake lock.
 */
package com.data.js;

public class DeviceSetWakelockData extends BaseData {

    public DeviceSetWakelockArgs args;

    public static class DeviceSetWakelockArgs {
        public boolean lock;
    }
}
