package util;

public class FileNameUtils {
    public static String buildName(String prefix, String stamp, String suffix) {
        return prefix + stamp + suffix;
    }
}
