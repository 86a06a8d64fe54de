// Stand-in for Firebase components' Event: a payload published under its type.
package com.google.firebase.events;

public class Event<T> {
    public final Class<T> type;
    public final T payload;

    public Event(Class<T> type, T payload) {
        this.type = type;
        this.payload = payload;
    }
}
