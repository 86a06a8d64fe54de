package com.data.js;

import java.io.Serializable;

import json.JsonName;

public class BaseData implements Serializable {

    /**
     * "class" is a Java keyword, so mClass carries that name instead.
     */
    @JsonName("class")
    public String mClass;

    public String function;
}
