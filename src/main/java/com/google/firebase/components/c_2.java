package com.google.firebase.components;

import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;
import com.google.firebase.inject.Provider;

import java.util.Map;

public final class c_2 implements Runnable {
    /**
     * K records which constructor ran and picks the matching call in run.
     */
    public final int K;
    /**
     * L and M hold that constructor's two arguments as plain Objects.
     */
    public final Object L;
    public final Object M;

    public c_2(OptionalProvider optionalProvider, Provider provider) {
        this.K = 0;
        this.L = optionalProvider;
        this.M = provider;
    }

    public c_2(LazySet lazySet, Provider provider) {
        this.K = 1;
        this.L = lazySet;
        this.M = provider;
    }

    public c_2(Map.Entry entry, Event event) {
        this.K = 2;
        this.L = entry;
        this.M = event;
    }

    @Override
    public final void run() {
        // The casts depend on K matching the constructor that stored L and M; any other K takes
        // the default branch.
        switch (this.K) {
            case 0:
                ((OptionalProvider) this.L).set((Provider) this.M);
                return;
            case 1:
                ((LazySet) this.L).add((Provider) this.M);
                return;
            default:
                ((EventHandler) ((Map.Entry) this.L).getKey()).handle((Event) this.M);
                return;
        }
    }
}
