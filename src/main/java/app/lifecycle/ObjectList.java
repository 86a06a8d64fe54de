/*
 * Implements the list behind a message's repeated field. Reads go straight to the wrapped
 * ArrayList, while set, add and remove first check the modifiable flag. Once makeImmutable clears
 * the flag, nothing sets it again on the same object, and copyWithCapacity is the only way to get
 * a writable list back.
 */
package app.lifecycle;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/** A ProtoList of objects over an ArrayList; every change throws once it is immutable. */
public final class ObjectList<E> extends AbstractList<E> implements ProtoList<E> {
    /**
     * A single shared empty list created already immutable, so adding to it throws and a copy is
     * needed first.
     */
    public static final ObjectList EMPTY = new ObjectList<>(new ArrayList<>(0), false);

    private final List<E> elements;
    private boolean modifiable;

    private ObjectList(List<E> elements, boolean modifiable) {
        this.elements = elements;
        this.modifiable = modifiable;
    }

    @Override
    public E get(int index) {
        return elements.get(index);
    }

    @Override
    public int size() {
        return elements.size();
    }

    @Override
    public E set(int index, E element) {
        checkModifiable();
        return elements.set(index, element);
    }

    /**
     * AbstractList's add(E) and addAll route through this method, and its clear goes through
     * remove(int), so all of them throw once the list is immutable.
     */
    @Override
    public void add(int index, E element) {
        checkModifiable();
        elements.add(index, element);
        // modCount is bumped so AbstractList's iterators fail fast after a structural change. set
        // leaves it alone because the size does not change.
        modCount++;
    }

    @Override
    public E remove(int index) {
        checkModifiable();
        modCount++;
        return elements.remove(index);
    }

    @Override
    public boolean isModifiable() {
        return modifiable;
    }

    @Override
    public void makeImmutable() {
        modifiable = false;
    }

    @Override
    public ObjectList<E> copyWithCapacity(int capacity) {
        // A capacity below the current size is rejected, so copying a 5-element list with capacity
        // 3 throws. The copy is always modifiable, whatever the state of this list.
        if (capacity < size()) {
            throw new IllegalArgumentException();
        }
        List<E> copy = new ArrayList<>(capacity);
        copy.addAll(elements);
        return new ObjectList<>(copy, true);
    }

    private void checkModifiable() {
        if (!modifiable) {
            throw new UnsupportedOperationException();
        }
    }
}
