/*
 * Abstract operations on a list field reached by raw offset: combine the lists of two messages, or
 * freeze one.
 */
package app.lifecycle;

/** Merges and freezes a message's list field at a field offset. */
public abstract class ListFieldAccess {
    public abstract void mergeList(Object messageSetting, Object messageGetting, long fieldOffset);

    public abstract void makeListImmutable(Object object, long fieldOffset);
}
