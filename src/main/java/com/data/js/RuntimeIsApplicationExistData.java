/*
 * A query message whose args nest an AppInf that holds a single string, pname.
 */
package com.data.js;

public class RuntimeIsApplicationExistData extends BaseData {

    public RuntimeIsApplicationExistArgs args;

    public static class RuntimeIsApplicationExistArgs {
        public AppInf appInf;
    }

    public static class AppInf {
        public String pname;
    }
}
