/*
 * A message whose args hold one info string; DeviceInfoArgsData is a separate flat shape with
 * every device fact, numbers included, kept as a string.
 */
package com.data.js;

public class DeviceInfoData extends BaseData {

    public DeviceInfoArgs args;

    public static class DeviceInfoArgs {
        public String info;
    }

    public static class DeviceInfoArgsData {
        public String platform;
        public String uuid;
        public String network;
        public String systemVersionName;
        public String versionCode;
        public String model;
        public String resolution;
        public String memory;
        public String operator;
    }
}
