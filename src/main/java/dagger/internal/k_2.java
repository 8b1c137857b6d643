/*
 * Adapts a javax.inject.Provider to dagger's Provider: a non-null input that already is one is
 * cast and returned, and any other input gets an anonymous wrapper that forwards each get call.
 */
package dagger.internal;

public abstract class k_2 {
    public static <T> Provider<T> a(final javax.inject.Provider<T> provider) {
        Preconditions.checkNotNull(provider);
        if (provider instanceof Provider) {
            // An existing Provider is returned as is.
            return (Provider) provider;
        }
        return new Provider<T>() {
            @Override
            public T get() {
                return provider.get();
            }
        };
    }
}
