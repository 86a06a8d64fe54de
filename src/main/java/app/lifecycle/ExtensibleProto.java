/*
 * Abstract base that adds a mutable slot for a message's extension fields, null until something
 * assigns it.
 */
package app.lifecycle;

/** A message that can carry extension fields. */
public abstract class ExtensibleProto extends MessageBase {
    public ExtensionFields extensionSet;
}
