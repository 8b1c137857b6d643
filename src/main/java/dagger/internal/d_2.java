package dagger.internal;

/**
 * Caching provider that calls its delegate at most once and then returns the same value. The
 * sentinel c marks "not computed yet".
 */
public final class d_2<T> implements j_2<T>, lg.a_2<T> {
    private static final Object c = new Object();
    private volatile j_2<T> a;
    private volatile Object b = c;

    private d_2(j_2<T> daggerProvider) {
        this.a = daggerProvider;
    }

    /**
     * Synchronized re-check of the double-checked locking begun in get. Only one thread computes
     * the value.
     */
    private synchronized T a() {
        T t;
        t = (T) this.b;
        if (t == c) {
            t = this.a.get();
            // If the delegate re-entered this provider and already stored a value, e rejects a
            // different second result.
            this.b = e(this.b, t);
            // Drops the delegate after the value is stored, so it is no longer referenced.
            this.a = null;
        }
        return t;
    }

    public static <T> lg.a_2<T> b(j_2<T> daggerProvider) {
        if (daggerProvider instanceof lg.a_2) {
            // A provider that already implements lg.a_2 is returned unwrapped.
            return (lg.a_2) daggerProvider;
        }
        return new d_2(i_2.b(daggerProvider));
    }

    public static <P extends Rg.a_2<T>, T> Rg.a_2<T> c(P p) {
        return d((j_2) k_2.a(p));
    }

    public static <T> j_2<T> d(j_2<T> daggerProvider) {
        i_2.b(daggerProvider);
        // Avoids wrapping a d_2 in another d_2.
        return daggerProvider instanceof d_2 ? daggerProvider : new d_2(daggerProvider);
    }

    private static Object e(Object obj, Object obj2) {
        // Either no value was stored yet, or the same object came back; anything else throws.
        if (obj != c && obj != obj2) {
            throw new IllegalStateException("Scoped provider was invoked recursively returning different results: " + obj + " & " + obj2 + ". This is likely due to a circular dependency.");
        }
        return obj2;
    }

    @Override
    public T get() {
        Object obj = this.b;
        // Lock-free fast path once b holds a value; a is only entered while b is still c.
        return (T) (obj == c ? a() : obj);
    }
}
