/*
 * A message whose args hold a single url string to open.
 */
package com.data.js;

public class RuntimeOpenUrlData extends BaseData {

    public RuntimeOpenUrlArgs args;

    public static class RuntimeOpenUrlArgs {
        public String url;
    }
}
