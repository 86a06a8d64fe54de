package common;

/** Another name for {@link util.NetworkUtils}. */
public class NetworkUtils extends util.NetworkUtils {
}
