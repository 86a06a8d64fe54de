/*
 * A message whose args give one key and its value, both strings.
 */
package com.data.js;

public class StorageSetItemData extends BaseData {

    public StorageSetItemArgs args;

    public static class StorageSetItemArgs {
        public String key;
        public String value;
    }
}
