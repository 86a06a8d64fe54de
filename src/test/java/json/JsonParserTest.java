package json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.data.api.VReportData;
import com.data.js.BaseData;
import com.data.js.StorageSetItemData;

import org.junit.Test;

public class JsonParserTest {
    @Test
    public void classNameReadAndWrittenBack() {
        String json = "{\"args\":{\"key\":\"k\",\"value\":\"v\"},\"class\":\"Storage\",\"function\":\"setItem\"}";
        BaseData base = new JsonParser().fromJson(json, BaseData.class);
        assertEquals("Storage", base.mClass);
        StorageSetItemData data = new app.json.JsonParser().fromJson(json, StorageSetItemData.class);
        assertEquals("v", data.args.value);
        assertEquals(json, new JsonSerializer().toJson(data));
        assertTrue(new JsonParser().toJson(new VReportData("d", "p", 1, 2, 3)).contains("\"package\":\"p\""));
    }
}
