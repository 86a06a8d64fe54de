/*
 * A report record for a device and a type, stamped at construction with the current time in whole
 * seconds.
 */
package com.data.api;

public class PlatformReportData {

    public String deviceNumber;

    public int type;

    public long reportTime;

    public PlatformReportData(String deviceNumber, int type) {
        this.deviceNumber = deviceNumber;
        this.type = type;
        this.reportTime = System.currentTimeMillis() / 1000;
    }
}
