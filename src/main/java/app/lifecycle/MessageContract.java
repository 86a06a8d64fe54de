package app.lifecycle;

/** What a message type offers to read; the types that implement it name it. */
public interface MessageContract {
}
