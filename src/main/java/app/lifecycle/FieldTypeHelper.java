/*
 * Extension handler that accepts only ExtensibleProto messages; its read and write methods cast
 * the message to that type and fetch its extensionSet.
 */
package app.lifecycle;

public final class FieldTypeHelper extends ExtensionHandler {
    @Override
    public final ExtensionFields readField(Object message) {
        ExtensionFields readMessage = ((ExtensibleProto) message).extensionSet;
        throw null;
    }

    @Override
    public final boolean isSupported(ProtoInstance message) {
        return message instanceof ExtensibleProto;
    }

    @Override
    public final void writeField(Object message) {
        ExtensionFields writeMessage = ((ExtensibleProto) message).extensionSet;
        throw null;
    }
}
