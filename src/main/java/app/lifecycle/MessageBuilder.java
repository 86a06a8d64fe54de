/*
 * Keeps the given default and gets the instance it edits from dispatch code 4, so every builder
 * starts on its own new object.
 */
package app.lifecycle;

/** Builds a message on a new mutable instance of its type's default. */
public class MessageBuilder {
    public final MessageBase defaultInstance;
    public MessageBase instance;

    public MessageBuilder(MessageBase defaultInstance) {
        this.defaultInstance = defaultInstance;
        this.instance = (MessageBase) defaultInstance.dispatch(4, null, null);
    }
}
