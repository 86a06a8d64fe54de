/*
 * Runs ComponentTask in its three forms, each run delivering one value to a target. An
 * OptionalProvider stays empty until a run sets it, a LazySet gains each run's value without
 * losing earlier ones, and a handler and executor pair receives an event.
 */
package com.google.firebase.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

import org.junit.Test;

public class ComponentTaskTest {
    @Test
    public void tasksSetProviderAddToSetAndDeliverEvent() {
        OptionalProvider<String> optional = new OptionalProvider<>();
        assertNull(optional.get());
        new ComponentTask(optional, () -> "value").run();
        assertEquals("value", optional.get());

        LazySet<Integer> set = new LazySet<>();
        new ComponentTask(set, () -> 1).run();
        assertEquals(Set.of(1), set.get());
        new ComponentTask(set, () -> 2).run();
        assertEquals(Set.of(1, 2), set.get());

        List<Event<String>> got = new ArrayList<>();
        EventHandler<String> handler = got::add;
        // Runnable::run executes on the calling thread, so the handler has already been called
        // when run returns and the check needs no waiting.
        Executor executor = Runnable::run;
        Event<String> event = new Event<>(String.class, "hello");
        new ComponentTask(Map.entry(handler, executor), event).run();
        assertEquals(List.of(event), got);
    }
}
