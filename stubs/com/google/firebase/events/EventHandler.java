// Stand-in for Firebase components' EventHandler: what a subscriber registers to receive events.
package com.google.firebase.events;

public interface EventHandler<T> {
    void handle(Event<T> event);
}
