/*
 * Field-less message type whose single default registers itself with MessageBase when the class
 * initialises. dispatch returns a new instance for code 4, that default for code 6, and null for
 * everything else.
 */
package app.lifecycle;

/** A message with no fields of its own. */
public final class OptionsProto extends MessageBase implements MessageContract {
    private static final OptionsProto defaultInstance = new OptionsProto();

    static {
        MessageBase.registerDefault(OptionsProto.class, defaultInstance);
    }

    public static OptionsProto getDefaultInstance() {
        return defaultInstance;
    }

    @Override
    public Object dispatch(int opCode, Object arg1, Object arg2) {
        return opCode == 4 ? new OptionsProto() : opCode == 6 ? defaultInstance : null;
    }
}
