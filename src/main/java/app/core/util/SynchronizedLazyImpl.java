/*
 * Lazily computes a value once from a stored factory and caches it, using the field updater for an
 * atomic compare-and-set away from the uninitialized sentinel. getValue publishes the first stored
 * value and then drops the factory, while toString reads the cache without forcing it.
 */
package app.core.util;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class SynchronizedLazyImpl implements Lazy, Serializable {
    public static final AtomicReferenceFieldUpdater valueUpdater = AtomicReferenceFieldUpdater.newUpdater(SynchronizedLazyImpl.class, Object.class, "f");
    
    public volatile functions.NodeFactory initializer;
    // Looked up by name through valueUpdater.
    public volatile Object f;

    @Override
    public final Object getValue() {
        Object value = this.f;
        UninitializedValue uninitialized = UninitializedValue.INSTANCE;
        
        if (value != uninitialized) {
            return value;
        }
        
        functions.NodeFactory initializer = this.initializer;
        if (initializer != null) {
            Object newValue = initializer.invoke();
            // Without a lock the factory can run in several threads at once; only the first
            // successful compare-and-set is kept, and a thread that loses leaves the loop once it
            // sees another value and returns that value.
            do {
                if (valueUpdater.compareAndSet(this, uninitialized, newValue)) {
                    this.initializer = null;
                    return newValue;
                }
            } while (valueUpdater.get(this) == uninitialized);
        }
        
        return this.f;
    }

    @Override
    public final String toString() {
        Object value = this.f;
        return value != UninitializedValue.INSTANCE ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }
}
