/*
 * A Provider subtype that declares no members of its own.
 */
package injection;

import javax.inject.Provider;

public interface ScopedProvider<T> extends Provider<T> {
}
