/*
 * Checks ProtoMessage's dispatch codes and the list helpers. Codes 1, 3, 4, 5 and 6 answer a byte,
 * a SchemaInfo, a new instance, a MessageBuilder and the default instance itself. The second test
 * writes the items field straight through FieldMemory at its raw offset. It then checks that
 * ListFieldHelper freezes the list, appends another message's elements while leaving that message
 * unchanged, and takes the other list object itself when the target is empty.
 */
package app.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

public class ProtoMessageTest {
    @Test
    public void dispatchCodesAnswerTheirOperations() {
        ProtoMessage defaults = ProtoMessage.getDefaultInstance();
        // Code 1 answers the byte 1; the other two arguments are null for every code tested here.
        assertEquals((byte) 1, defaults.dispatch(1, null, null));
        SchemaInfo schema = (SchemaInfo) defaults.dispatch(3, null, null);
        assertSame(defaults, schema.defaultInstance);
        // The schema's objects array holds ItemProto.class at index 2.
        assertEquals(ItemProto.class, schema.objects[2]);
        assertNotSame(defaults, defaults.dispatch(4, null, null));
        MessageBuilder builder = (MessageBuilder) defaults.dispatch(5, null, null);
        assertSame(defaults, builder.defaultInstance);
        assertTrue(builder.instance instanceof ProtoMessage && builder.instance != defaults);
        // Code 6 answers the default instance itself, while code 4 answers a different object.
        assertSame(defaults, defaults.dispatch(6, null, null));
        assertSame(OptionsProto.getDefaultInstance(), defaults.getOptions());
        assertTrue(defaults.getItems().isEmpty());
    }

    @Test
    public void listFieldsMergeAndFreeze() throws Exception {
        // This is the raw offset of the items field, which FieldMemory and ListFieldHelper both
        // use to read and write the field directly.
        long items = FieldMemory.accessor.unsafe.objectFieldOffset(ProtoMessage.class.getDeclaredField("items"));
        ProtoMessage mine = new ProtoMessage();
        ProtoMessage other = new ProtoMessage();
        ListFieldHelper lists = new ListFieldHelper();
        FieldMemory.accessor.writeObject(mine, items, listOf("a"));
        FieldMemory.accessor.writeObject(other, items, listOf("b"));
        lists.makeListImmutable(mine, items);
        // Once frozen, the list rejects adds made through the getter.
        assertThrows(UnsupportedOperationException.class, () -> mine.getItems().add("c"));

        // Merging into the frozen list still succeeds: the result is a then b, and other keeps
        // only b.
        lists.mergeList(mine, other, items);
        assertEquals(List.of("a", "b"), mine.getItems());
        assertEquals(List.of("b"), other.getItems());
        ProtoMessage empty = new ProtoMessage();
        lists.mergeList(empty, other, items);
        // An empty target takes other's list object itself, not a copy, so the two messages now
        // share one list.
        assertSame(other.getItems(), empty.getItems());
    }

    private static ProtoList<Object> listOf(Object element) {
        // The list starts from ObjectList.EMPTY through copyWithCapacity(1), so it is a new list
        // with room for the one element.
        ProtoList<Object> list = ((ProtoList<Object>) ObjectList.EMPTY).copyWithCapacity(1);
        list.add(element);
        return list;
    }
}
