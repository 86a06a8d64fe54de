/*
 * Checks that Gson maps the JSON names of the bridge data classes onto their Java fields. The
 * "class" key lands in mClass, args is parsed into a typed object, and writing a parsed message
 * back gives the same string.
 */
package com.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.data.api.VReportData;
import com.data.js.BaseData;
import com.data.js.StorageSetItemData;
import com.google.gson.Gson;

import org.junit.Test;

public class JsonNamesTest {
    @Test
    public void classNameReadAndWrittenBack() {
        String json = "{\"args\":{\"key\":\"k\",\"value\":\"v\"},\"class\":\"Storage\",\"function\":\"setItem\"}";
        BaseData base = new Gson().fromJson(json, BaseData.class);
        assertEquals("Storage", base.mClass);
        StorageSetItemData data = new Gson().fromJson(json, StorageSetItemData.class);
        assertEquals("v", data.args.value);
        // The exact string match also pins the order Gson writes the keys in: args, then class,
        // then function.
        assertEquals(json, new Gson().toJson(data));
        // package is a Java keyword, so VReportData's field must carry that JSON name some other
        // way; the check looks only for that key and its value.
        assertTrue(new Gson().toJson(new VReportData("d", "p", 1, 2, 3)).contains("\"package\":\"p\""));
    }
}
