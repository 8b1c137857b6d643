package injection;

import dagger.Lazy;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Memoizing provider. The delegate is called once, and the first result is returned from then on.
 */
public final class DoubleCheck<T> implements Provider<T>, Lazy<T> {
  private static final Object UNINITIALIZED = new Object();

  private volatile Provider<T> delegate;
  private volatile Object instance = UNINITIALIZED;

  private DoubleCheck(Provider<T> delegate) {
    this.delegate = delegate;
  }

  @SuppressWarnings("unchecked") // cast only happens when result comes from the provider
  @Override
  public T get() {
    // The fast path reads the volatile field once, without locking.
    Object result = instance;
    if (result == UNINITIALIZED) {
      synchronized (this) {
        // Re-read under the lock, because another thread may have set the instance in the
        // meantime.
        result = instance;
        if (result == UNINITIALIZED) {
          result = delegate.get();
          // resolve throws if a recursive get stored a different instance first.
          instance = resolve(instance, result);
          /* Null out the reference to the provider. We are never going to need it again, so we
           * can make it eligible for GC. */
          delegate = null;
        }
      }
    }
    return (T) result;
  }

  @SuppressWarnings("unchecked")
  public static <P extends Provider<T>, T> Lazy<T> lazy(P delegate) {
    // Something already Lazy is returned as is, so it is not wrapped twice.
    if (delegate instanceof Lazy) {
      return (Lazy<T>) delegate;
    }
    return new DoubleCheck<T>(Preconditions.checkNotNull(delegate));
  }

  @SuppressWarnings("unchecked")
  public static <P extends Provider<T>, T> Provider<T> provider(P delegate) {
    Preconditions.checkNotNull(delegate);
    if (delegate instanceof DoubleCheck) {
      /* Already double-checked, so it is returned as is. */
      return delegate;
    }
    return new DoubleCheck<T>(delegate);
  }

  private static Object resolve(Object instance, Object newInstance) {
    if (instance == UNINITIALIZED || instance == newInstance) {
      /* This should be the common case, a newly created instance. */
      return newInstance;
    }
    /* There is at least two different instances coming from the delegated provider. This condition
     * is typically the result of a circular dependency. */
    throw new IllegalStateException(
        "Scoped provider was invoked recursively returning "
            + "different results: "
            + instance
            + " & "
            + newInstance
            + ". This is likely due to a circular dependency.");
  }
}
