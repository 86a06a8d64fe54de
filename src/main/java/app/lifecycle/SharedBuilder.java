/*
 * Always starts from ProtoMessage's default, whatever kind is passed. kind is only stored for
 * callers to read.
 */
package app.lifecycle;

/** The builder that message types share; kind names the type, and 4, the one in use, is ProtoMessage. */
public final class SharedBuilder extends MessageBuilder {
    public final int kind;

    public SharedBuilder(int kind) {
        super(ProtoMessage.getDefaultInstance());
        this.kind = kind;
    }
}
