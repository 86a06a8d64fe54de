// Stand-in for Firebase components' LazySet: the set of every provider's value, built on first get;
// a provider added later joins the built set at once.
package com.google.firebase.components;

import com.google.firebase.inject.Provider;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class LazySet<T> implements Provider<Set<T>> {
    private final Set<Provider<T>> providers = new HashSet<>();
    private Set<T> values;

    public synchronized void add(Provider<T> provider) {
        if (values == null) {
            providers.add(provider);
        } else {
            values.add(provider.get());
        }
    }

    @Override
    public synchronized Set<T> get() {
        if (values == null) {
            values = new HashSet<>();
            for (Provider<T> provider : providers) {
                values.add(provider.get());
            }
            providers.clear();
        }
        return Collections.unmodifiableSet(values);
    }
}
