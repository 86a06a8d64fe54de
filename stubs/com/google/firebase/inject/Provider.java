// Stand-in for Firebase components' Provider (Firebase is not on Maven Central): hands out a value.
package com.google.firebase.inject;

public interface Provider<T> {
    T get();
}
