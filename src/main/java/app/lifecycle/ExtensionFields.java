package app.lifecycle;

/** The extension fields set on a message. */
public final class ExtensionFields {
}
