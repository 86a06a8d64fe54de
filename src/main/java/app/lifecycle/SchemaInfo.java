/*
 * Plain immutable value. The objects array is stored as given, not copied, so the caller and this
 * holder share it.
 */
package app.lifecycle;

/** A message type's schema: its default instance, the encoded field info and the objects it names. */
public final class SchemaInfo {
    public final MessageBase defaultInstance;
    public final String info;
    public final Object[] objects;

    public SchemaInfo(MessageBase defaultInstance, String info, Object[] objects) {
        this.defaultInstance = defaultInstance;
        this.info = info;
        this.objects = objects;
    }
}
