/*
 * Merges and freezes list fields that are read and written at raw memory offsets inside message
 * objects.
 */
package app.lifecycle;

import java.util.List;

public final class ListFieldHelper extends ListFieldAccess {

    @Override
    public final void mergeList(Object messageSetting, Object messageGetting, long fieldOffset) {
        ProtoList list2 = (ProtoList) FieldMemory.readObject(messageSetting, fieldOffset);
        List list1 = (ProtoList) FieldMemory.readObject(messageGetting, fieldOffset);
        int size2 = list2.size();
        int size1 = list1.size();
        // When both lists have items, the target's list is reused if modifiable or else copied
        // with capacity for both. For example, target [a] and source [b, c] give [a, b, c].
        if (size2 > 0 && size1 > 0) {
            list2 = list2.isModifiable() ? list2 : list2.copyWithCapacity(size1 + size2);
            list2.addAll(list1);
        }
        if (size2 > 0) {
            list1 = list2;
        }
        // When the target list was empty, the source list object itself is stored in the target
        // rather than a copy.
        FieldMemory.accessor.writeObject(messageSetting, fieldOffset, list1);
    }

    @Override
    public final void makeListImmutable(Object object, long fieldOffset) {
        ProtoList list = (ProtoList) FieldMemory.readObject(object, fieldOffset);
        list.makeImmutable();
    }
}
