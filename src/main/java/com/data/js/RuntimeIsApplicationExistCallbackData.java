/*
 * The answer message to an app-exists query, its status given as a string.
 */
package com.data.js;

public class RuntimeIsApplicationExistCallbackData extends BaseData {

    public RuntimeIsApplicationExistArgs args;

    public static class RuntimeIsApplicationExistArgs {
        public String status;
    }
}
