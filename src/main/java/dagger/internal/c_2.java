package dagger.internal;

/**
 * Factory whose delegate provider is set once through the static a/b pair; get forwards to that
 * delegate and throws IllegalStateException if it is called first.
 */
public final class c_2<T> implements Factory<T> {
    private Provider<T> a;

    /**
     * The first argument must be a c_2, or the cast throws ClassCastException before any check
     * runs.
     */
    public static <T> void a(Provider<T> daggerProvider, Provider<T> daggerProvider2) {
        b((c_2) daggerProvider, (Provider) daggerProvider2);
    }

    private static <T> void b(c_2<T> delegateFactory, Provider<T> daggerProvider) {
        Preconditions.checkNotNull(daggerProvider);
        // A second assignment throws IllegalStateException, so the delegate can be set only once.
        if (((c_2) delegateFactory).a == null) {
            ((c_2) delegateFactory).a = daggerProvider;
            return;
        }
        throw new IllegalStateException();
    }

    @Override
    public T get() {
        Provider<T> daggerProvider = this.a;
        if (daggerProvider != null) {
            return (T) daggerProvider.get();
        }
        throw new IllegalStateException();
    }
}
