/*
 * Contract for a repeated field's list: a modifiable flag, a one-way switch to read-only, and a
 * copy with room for more elements.
 */
package app.lifecycle;

import java.util.List;

/** A message's repeated field: writable until made immutable, then copied to change. */
public interface ProtoList<E> extends List<E> {
    boolean isModifiable();

    void makeImmutable();

    ProtoList<E> copyWithCapacity(int capacity);
}
