/*
 * Common JSON message fields: "class" maps to mClass, plus a function name.
 */
package com.data.js;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class BaseData implements Serializable {

    @SerializedName("class")
    public String mClass;

    public String function;
}
