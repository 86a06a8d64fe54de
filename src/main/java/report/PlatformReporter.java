/*
 * Exposes the shared Reporter instance under a second Holder.
 */
package report;

/** Another name for {@link Reporter}. */
public class PlatformReporter {
    public static final class Holder {
        public static final Reporter INSTANCE = Reporter.Holder.INSTANCE;
    }
}
