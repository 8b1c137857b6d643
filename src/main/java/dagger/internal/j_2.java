package dagger.internal;

/**
 * Declares no members of its own: a copy of dagger.internal.Provider (k_2 and n_2 test for that type).
 */
public interface j_2<T> extends javax.inject.Provider<T> {
}
