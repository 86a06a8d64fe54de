/*
 * Message type with an options submessage and a repeated item list. Its shared default instance is
 * created and registered when the class loads. Generic operations go through dispatch by opcode,
 * which returns schema data, new instances, a builder or the default.
 */
package app.lifecycle;

import java.util.List;

public final class ProtoMessage extends MessageBase implements MessageContract {
    private static final ProtoMessage defaultInstance;
    private int bitField;
    private OptionsProto options;
    private ProtoList items;

    static {
        defaultInstance = new ProtoMessage();
        MessageBase.registerDefault(ProtoMessage.class, defaultInstance);
    }

    public ProtoMessage() {
        items = ObjectList.EMPTY;
    }

    @Override
    public final Object dispatch(int opCode, Object arg1, Object arg2) {
        // Opcodes start at 1: 1 gives byte 1, 3 the schema over ItemProto, 4 a new message, 5 a
        // builder and 6 the default. Opcode 2 and unknown codes give null.
        switch (opCode - 1) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                Object[] objects = {
                        "", "", ItemProto.class,
                        ""
                };
                return new SchemaInfo(defaultInstance, "", objects);
            case 3:
                return new ProtoMessage();
            case 4:
                return new SharedBuilder(4);
            case 5:
                return defaultInstance;
        }
        return null;
    }

    public final OptionsProto getOptions() {
        OptionsProto options = this.options;
        // An unset options field reads as the OptionsProto default, never null.
        if (options == null) {
            return OptionsProto.getDefaultInstance();
        }
        return options;
    }

    public static ProtoMessage getDefaultInstance() {
        return defaultInstance;
    }

    public final List getItems() {
        return items;
    }
}
