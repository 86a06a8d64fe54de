/*
 * Message type with no registered default. Its dispatch answers only code 4, with a new instance,
 * and returns null for every other code.
 */
package app.lifecycle;

/** The message type of ProtoMessage's items. */
public final class ItemProto extends MessageBase implements MessageContract {
    @Override
    public Object dispatch(int opCode, Object arg1, Object arg2) {
        return opCode == 4 ? new ItemProto() : null;
    }
}
