/*
 * Provides fallback remote configuration values for use when none have been received.
 */
package app.remoteconfig;

import java.util.HashSet;

import app.defaults.DefaultCollections;
import kotlin.collections.X_2;

public abstract class RemoteConfigDefaults {
    public static final RemoteConfig defaults() {
        // Each call builds a new RemoteConfig with fresh sets, so callers never share mutable
        // collections; the arguments are positional, so their order must follow the RemoteConfig
        // constructor.
        return new RemoteConfig(1800000L,
                60L,
                30,
                new HashSet<String>(),
                new HashSet(DefaultCollections.defaultItems()),
                43200L,
                new HashSet<String>(),
                new HashSet<String>(),
                true,
                new HashSet<String>(),
                43200L,
                1000,
                false,
                3L,
                X_2.e(),
                X_2.e(),
                43200L,
                X_2.e());
    }
}
