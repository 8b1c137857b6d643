/*
 * Caches the first value of a wrapped provider: get reads the volatile field b without a lock and
 * enters the synchronized a() only while b still holds the sentinel c. After that the source
 * provider is dropped. b and d wrap providers as dagger.Lazy or Provider, leaving suitable ones
 * unwrapped, and c first adapts a javax.inject.Provider through k_2.
 */
package dagger.internal;

public final class d_2<T> implements Provider<T>, dagger.Lazy<T> {
    private static final Object c = new Object();
    private volatile Provider<T> a;
    /**
     * Starting at the private sentinel c rather than null lets a null result be cached as well:
     * once b is null, get no longer sees c.
     */
    private volatile Object b = c;

    private d_2(Provider<T> daggerProvider) {
        this.a = daggerProvider;
    }

    private synchronized T a() {
        T t;
        t = (T) this.b;
        // Checked again under the lock, because another thread may have stored the value while
        // this one waited.
        if (t == c) {
            t = this.a.get();
            // If the provider's get called back into this instance and stored a value, e throws
            // unless that value is the same reference as this result.
            this.b = e(this.b, t);
            // Cleared after b is set, because b no longer holds c and the provider is never read
            // again.
            this.a = null;
        }
        return t;
    }

    public static <T> dagger.Lazy<T> b(Provider<T> daggerProvider) {
        if (daggerProvider instanceof dagger.Lazy) {
            // A provider that already implements dagger.Lazy is returned unwrapped.
            return (dagger.Lazy) daggerProvider;
        }
        return new d_2(Preconditions.checkNotNull(daggerProvider));
    }

    public static <P extends javax.inject.Provider<T>, T> javax.inject.Provider<T> c(P p) {
        return d((Provider) k_2.a(p));
    }

    public static <T> Provider<T> d(Provider<T> daggerProvider) {
        Preconditions.checkNotNull(daggerProvider);
        // An existing d_2 is returned as is, so wrapping twice adds no second cache layer.
        return daggerProvider instanceof d_2 ? daggerProvider : new d_2(daggerProvider);
    }

    private static Object e(Object obj, Object obj2) {
        if (obj != c && obj != obj2) {
            throw new IllegalStateException("Scoped provider was invoked recursively returning different results: " + obj + " & " + obj2 + ". This is likely due to a circular dependency.");
        }
        return obj2;
    }

    @Override
    public T get() {
        Object obj = this.b;
        return (T) (obj == c ? a() : obj);
    }
}
