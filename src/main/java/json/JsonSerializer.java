package json;

/** Another name for {@link JsonParser}. */
public class JsonSerializer extends JsonParser {
}
