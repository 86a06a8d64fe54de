/*
 * A message whose args hold an action string and a pname string.
 */
package com.data.js;

public class RuntimeLaunchApplicationData extends BaseData {

    public RuntimeLaunchApplicationArgs args;

    public static class RuntimeLaunchApplicationArgs {
        public String action;
        public String pname;
    }
}
