// Stand-in for Firebase components' OptionalProvider: a provider of an optional dependency that
// gives null until the dependency's provider is set, once.
package com.google.firebase.components;

import com.google.firebase.inject.Provider;

public final class OptionalProvider<T> implements Provider<T> {
    private volatile Provider<T> delegate;

    public void set(Provider<T> provider) {
        if (delegate != null) {
            throw new IllegalStateException("provide() can be called only once.");
        }
        // No whenAvailable handlers exist here to run on set, unlike the library's
        // OptionalProvider.
        delegate = provider;
    }

    @Override
    public T get() {
        Provider<T> provider = delegate;
        return provider == null ? null : provider.get();
    }
}
