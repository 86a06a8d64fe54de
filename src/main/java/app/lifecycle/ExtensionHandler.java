/*
 * Abstract access to a message's extension fields. It takes messages as plain Objects everywhere
 * except in the isSupported check.
 */
package app.lifecycle;

/** Reaches the extension fields of the messages it supports. */
public abstract class ExtensionHandler {
    public abstract ExtensionFields readField(Object message);

    public abstract boolean isSupported(ProtoInstance message);

    public abstract void writeField(Object message);
}
