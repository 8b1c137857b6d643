package dagger.internal;

/**
 * Declares no members of its own. k_2 and n_2 test for this type with instanceof.
 */
public interface j_2<T> extends Rg.a_2<T> {
}
