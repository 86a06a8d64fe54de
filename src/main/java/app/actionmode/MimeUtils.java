package app.actionmode;

/** String joins the code calls under several names. */
public class MimeUtils {
    public static String append(String text, String suffix) {
        return text + suffix;
    }

    public static String concat(String text, String suffix) {
        return append(text, suffix);
    }

    public static String joinMimeType(String type, String subtype) {
        return append(type, subtype);
    }
}
