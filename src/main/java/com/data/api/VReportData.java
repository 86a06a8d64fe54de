/*
 * Report record filled by a single constructor call; Gson writes packageName under the JSON key
 * "package" and the other fields under their own names.
 */
package com.data.api;

import com.google.gson.annotations.SerializedName;

public class VReportData {

    public String deviceNumber;

    @SerializedName("package")
    public String packageName;

    public long standard;

    public long reportTime;

    public int type;

    public VReportData(String deviceNumber, String packageName, long standard, long reportTime, int type) {
        this.deviceNumber = deviceNumber;
        this.packageName = packageName;
        this.standard = standard;
        this.reportTime = reportTime;
        this.type = type;
    }
}
