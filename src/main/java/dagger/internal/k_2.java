package dagger.internal;

public abstract class k_2 {
    public static <T> j_2<T> a(final Rg.a_2<T> provider) {
        i_2.b(provider);
        if (provider instanceof j_2) {
            // An existing j_2 is returned as is.
            return (j_2) provider;
        }
        // Each get is forwarded straight to provider, with no caching.
        return new j_2<T>() {
            @Override
            public T get() {
                return provider.get();
            }
        };
    }
}
