/*
 * Factory that returns the instance it was built with on every get; a rejects null with a message,
 * while b maps null to one shared f_2 that holds null.
 */
package dagger.internal;

public final class f_2<T> implements Factory<T>, dagger.Lazy<T> {
    private static final f_2<Object> b = new f_2<>(null);
    private final T a;

    private f_2(T t) {
        this.a = t;
    }

    public static <T> Factory<T> a(T t) {
        return new f_2(Preconditions.checkNotNull(t, "instance cannot be null"));
    }

    public static <T> Factory<T> b(T t) {
        return t == null ? c() : new f_2(t);
    }

    private static <T> f_2<T> c() {
        return (f_2<T>) b;
    }

    @Override
    public T get() {
        return this.a;
    }
}
