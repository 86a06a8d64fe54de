/*
 * Field-less message type that registers its single default with MessageBase when the class
 * initialises. dispatch answers code 4 with a new instance, 6 with that default, and null for any
 * other code.
 */
package app.lifecycle;

/** A message with no fields of its own. */
public final class DefaultsProto extends MessageBase implements MessageContract {
    private static final DefaultsProto defaultInstance = new DefaultsProto();

    static {
        MessageBase.registerDefault(DefaultsProto.class, defaultInstance);
    }

    public static DefaultsProto getDefaultInstance() {
        return defaultInstance;
    }

    @Override
    public Object dispatch(int opCode, Object arg1, Object arg2) {
        return opCode == 4 ? new DefaultsProto() : opCode == 6 ? defaultInstance : null;
    }
}
