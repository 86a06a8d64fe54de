/*
 * Builder seeded with the DefaultsProto default instance by either constructor.
 */
package app.lifecycle;

public final class DefaultOptions extends MessageBuilder {
    public DefaultOptions() {
        super(DefaultsProto.getDefaultInstance());
    }

    public DefaultOptions(common.ConstructorTag builder) {
        super(DefaultsProto.getDefaultInstance());
    }
}
