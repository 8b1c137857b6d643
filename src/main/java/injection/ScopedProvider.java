package injection;

import provider.Provider;

/**
 * Marker type. It adds no methods to Provider.
 */
public interface ScopedProvider<T> extends Provider<T> {
}
