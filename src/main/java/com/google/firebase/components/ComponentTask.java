/*
 * One Runnable class for three deferred jobs: setting a provider into an OptionalProvider, adding
 * one to a LazySet, or passing an event to the EventHandler held as a map entry's key. Each
 * constructor fixes kind and stores its two arguments, and run picks the call by kind, so the job
 * can be handed to anything that runs a Runnable.
 */
package com.google.firebase.components;

import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;
import com.google.firebase.inject.Provider;

import java.util.Map;

public final class ComponentTask implements Runnable {
    /**
     * kind records which constructor ran and picks the matching call in run.
     */
    public final int kind;
    /**
     * target and argument hold that constructor's two arguments as plain Objects.
     */
    public final Object target;
    public final Object argument;

    public ComponentTask(OptionalProvider optionalProvider, Provider provider) {
        this.kind = 0;
        this.target = optionalProvider;
        this.argument = provider;
    }

    public ComponentTask(LazySet lazySet, Provider provider) {
        this.kind = 1;
        this.target = lazySet;
        this.argument = provider;
    }

    public ComponentTask(Map.Entry entry, Event event) {
        this.kind = 2;
        this.target = entry;
        this.argument = event;
    }

    @Override
    public final void run() {
        // The casts depend on kind matching the constructor that stored both fields; any other kind takes
        // the default branch.
        switch (this.kind) {
            case 0:
                ((OptionalProvider) this.target).set((Provider) this.argument);
                return;
            case 1:
                ((LazySet) this.target).add((Provider) this.argument);
                return;
            default:
                ((EventHandler) ((Map.Entry) this.target).getKey()).handle((Event) this.argument);
                return;
        }
    }
}
