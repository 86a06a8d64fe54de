package json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/** The app's one JSON parser: Gson, with {@link JsonName} naming a field in JSON. */
public class JsonParser {
    private static final Gson GSON = new GsonBuilder().setFieldNamingStrategy(field -> {
        JsonName name = field.getAnnotation(JsonName.class);
        return name != null ? name.value() : field.getName();
    }).create();

    public <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    public String toJson(Object value) {
        return GSON.toJson(value);
    }
}
