/*
 * Caching provider without a lock: get calls the wrapped provider while b holds the sentinel c,
 * stores the result and drops the provider. Concurrent first calls may each invoke it. b leaves
 * n_2 and d_2 instances unwrapped, since both already cache, and a first adapts a
 * javax.inject.Provider through k_2.
 */
package dagger.internal;

public final class n_2<T> implements Provider<T> {
    private static final Object c = new Object();
    private volatile Provider<T> a;
    private volatile Object b = c;

    private n_2(Provider<T> daggerProvider) {
        this.a = daggerProvider;
    }

    public static <P extends javax.inject.Provider<T>, T> javax.inject.Provider<T> a(P p) {
        return b((Provider) k_2.a(p));
    }

    public static <T> Provider<T> b(Provider<T> daggerProvider) {
        if ((daggerProvider instanceof n_2) || (daggerProvider instanceof d_2)) {
            return daggerProvider;
        }
        return new n_2(Preconditions.checkNotNull(daggerProvider));
    }

    @Override
    public T get() {
        T t = (T) this.b;
        if (t == c) {
            Provider<T> daggerProvider = this.a;
            if (daggerProvider == null) {
                // 其他线程已完成初始化，重新读取结果
                t = (T) this.b;
            } else {
                // Two threads can both get here and call the provider; each stores its own result,
                // and the later write stays in b.
                t = daggerProvider.get();
                // b is written before a is cleared, and both are volatile, so a thread that reads
                // a as null above also sees the stored result.
                this.b = t;
                this.a = null;
            }
        }
        return t;
    }
}
