package app.lifecycle;

/** A message instance. */
public interface ProtoInstance {
}
