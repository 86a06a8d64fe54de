/*
 * Gets the runtime's Unsafe instance once, by reflection on its private static field, and uses it
 * to read and write object references at raw field offsets.
 */
package app.lifecycle;

import java.lang.reflect.Field;

import sun.misc.Unsafe;

/** Reads and writes an object's field at the offset that sun.misc.Unsafe gives for it. */
public final class FieldMemory {
    /**
     * Created when the class initialises. If the reflective lookup fails, the
     * IllegalStateException surfaces as an ExceptionInInitializerError on the first use of
     * FieldMemory.
     */
    public static final Accessor accessor = new Accessor();

    private FieldMemory() {
    }

    /**
     * The offset must be one that Unsafe gave for a reference field of target's class, because no
     * check is made here.
     */
    public static Object readObject(Object target, long offset) {
        return accessor.unsafe.getObject(target, offset);
    }

    public static final class Accessor {
        final Unsafe unsafe;

        Accessor() {
            try {
                Field field = Unsafe.class.getDeclaredField("theUnsafe");
                field.setAccessible(true);
                unsafe = (Unsafe) field.get(null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }

        public void writeObject(Object target, long offset, Object value) {
            unsafe.putObject(target, offset, value);
        }
    }
}
