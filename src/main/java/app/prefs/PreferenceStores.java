/*
 * Hands out PreferenceStore instances. Each of the three fixed named stores is built lazily on
 * first use and then shared, while create(name) makes an uncached store for any name.
 */
package app.prefs;

public abstract class PreferenceStores {

    // Main store (jolisdk_sp_main)
    private static abstract class MainPreferences {
        /**
         * Held in a nested class so the store is constructed only when the JVM initializes that
         * class, on the first main() call. Java guarantees that initialization happens once, even
         * across threads.
         */
        private static final PreferenceStore instance =
                new SharedPreferenceStore("jolisdk_sp_main");
        static PreferenceStore get() {
            return instance;
        }
    }

    public static PreferenceStore main() {
        return MainPreferences.get();
    }

    // Digital store (jolisdk_sp_digital)
    private static abstract class DigitalPreferences {
        private static final PreferenceStore instance =
                new SharedPreferenceStore("jolisdk_sp_digital");
        static PreferenceStore get() {
            return instance;
        }
    }

    public static PreferenceStore digital() {
        return DigitalPreferences.get();
    }

    // Launch store (jolisdk_sp_launch)
    private static abstract class LaunchPreferences {
        private static final PreferenceStore instance =
                new SharedPreferenceStore("jolisdk_sp_launch");
        static PreferenceStore get() {
            return instance;
        }
    }

    public static PreferenceStore launch() {
        return LaunchPreferences.get();
    }

    // Generic store with custom name
    public static PreferenceStore create(String name) {
        // Builds a new wrapper on every call; nothing is cached here.
        return new SharedPreferenceStore(name);
    }
}
