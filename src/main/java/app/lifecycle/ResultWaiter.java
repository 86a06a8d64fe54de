/*
 * A one-shot handoff. The first setBundle releases the latch, and awaitBundle blocks until then or
 * until the timeout. The field is volatile so the waiting thread sees the value the other thread
 * wrote.
 */
package app.lifecycle;

import android.os.Bundle;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Hands a Bundle from a background task to a thread that waits a bounded time for it. */
public final class ResultWaiter {
    private final CountDownLatch delivered = new CountDownLatch(1);
    private volatile Bundle bundle;

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
        delivered.countDown();
    }

    /** The delivered Bundle, or null if none came within timeoutMillis. */
    public Bundle awaitBundle(long timeoutMillis) {
        try {
            delivered.await(timeoutMillis, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            // Restores the interrupt flag and goes on to return whatever bundle is set, possibly
            // null, instead of throwing.
            Thread.currentThread().interrupt();
        }
        return bundle;
    }
}
