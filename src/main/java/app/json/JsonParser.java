package app.json;

/** Another name for {@link json.JsonParser}. */
public class JsonParser extends json.JsonParser {
}
