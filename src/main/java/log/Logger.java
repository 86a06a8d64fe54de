package log;

/** Another name for {@link logging.Logger}. */
public class Logger extends logging.Logger {
}
