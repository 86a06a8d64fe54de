/*
 * Root of the message types. Each type answers numbered operations through dispatch, and types
 * register their default instance in a shared concurrent map keyed by class, where a later
 * registration for a class replaces the earlier one.
 */
package app.lifecycle;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A message whose operations go through dispatch, by code: 1 is-initialized memo, 2 set that memo,
 * 3 schema info, 4 new mutable instance, 5 new builder, 6 default instance, 7 parser.
 */
public abstract class MessageBase implements ProtoInstance {
    static final Map<Class<?>, MessageBase> defaults = new ConcurrentHashMap<>();

    public static void registerDefault(Class<?> type, MessageBase defaultInstance) {
        defaults.put(type, defaultInstance);
    }

    public abstract Object dispatch(int opCode, Object arg1, Object arg2);
}
