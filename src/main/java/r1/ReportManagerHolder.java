/*
 * Exposes the shared Reporter instance through a nested Holder field.
 */
package r1;

import report.Reporter;

/** Another name for {@link Reporter}. */
public class ReportManagerHolder {
    public static final class Holder {
        public static final Reporter reporter = Reporter.Holder.INSTANCE;
    }
}
