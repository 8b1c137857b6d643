/*
 * Turns a JSON object into a tree of preload settings and fills each absent key with a fixed
 * default. PreloadConfig.fromJSON reads the two top-level ints, then passes each nested object to
 * the matching nested fromJSON. When a key is missing or not an object, an empty JSONObject is
 * passed instead, so a non-null parse populates every nested config and both LoaderConfigs. The
 * outer object can only be created through fromJSON, and no type here has setters.
 */
package com.quavivel.android.sdk.platform.api;

import org.json.JSONObject;

public class PreloadConfig {
    private FeedConfig feed;
    private DiscoverConfig discover;
    /**
     * This initial 1 survives only when fromJSON gets null; a non-null object without a numeric
     * wifiOnly gets 0 from optInt instead.
     */
    private int wifiOnly = 1;
    /**
     * 50 * 1024 * 1024 = 52428800. fromJSON uses the same number as its optInt fallback, so a
     * missing key and a null input give the same size.
     */
    private int preloadMaxSize = 50 * 1024 * 1024;
    private RangeConfig rangeConfig;

    /**
     * The no-arg nested constructors leave strings null and ints 0, and RangeConfig's loaders stay
     * null.
     */
    private PreloadConfig() {
        feed = new FeedConfig();
        discover = new DiscoverConfig();
        rangeConfig = new RangeConfig();
    }

    public static PreloadConfig fromJSON(JSONObject obj) {
        // A null object returns the constructor state: wifiOnly 1, size 52428800, and nested
        // configs without the defaults their fromJSON methods would fill.
        if (obj == null) {
            return new PreloadConfig();
        }
        PreloadConfig preloadConfig = new PreloadConfig();
        preloadConfig.wifiOnly = obj.optInt("wifiOnly", 0);
        preloadConfig.preloadMaxSize = obj.optInt("preloadMaxSize", 50 * 1024 * 1024);
        // The nested fromJSON methods use their argument without a null check. A missing or
        // non-object value is therefore replaced by an empty object, and every nested field takes
        // its default.
        JSONObject feedJson = obj.optJSONObject("feed");
        if (feedJson == null) {
            feedJson = new JSONObject();
        }
        preloadConfig.feed = FeedConfig.fromJSON(feedJson);
        JSONObject discoverJson = obj.optJSONObject("discover");
        if (discoverJson == null) {
            discoverJson = new JSONObject();
        }
        preloadConfig.discover = DiscoverConfig.fromJSON(discoverJson);

        JSONObject rangeConfigJson = obj.optJSONObject("rangeConfig");
        if (rangeConfigJson == null) {
            rangeConfigJson = new JSONObject();
        }
        preloadConfig.rangeConfig = RangeConfig.fromJSON(rangeConfigJson);
        return preloadConfig;
    }

    public DiscoverConfig getDiscover() {
        return discover;
    }

    public FeedConfig getFeed() {
        return feed;
    }

    public int getPreloadMaxSize() {
        return preloadMaxSize;
    }

    public RangeConfig getRangeConfig() {
        return rangeConfig;
    }

    public int getWifiOnly() {
        return wifiOnly;
    }

    /**
     * Keeps video and game preload settings apart. Only fromJSON sets the fields, so an instance
     * from the public constructor returns null and zeros.
     */
    public static class FeedConfig {
        private String preloadStrategy;

        private int pausePreloadVideoTimeWhenPlay;
        private int preloadVideoPrevCount;
        private int preloadVideoNextCount;

        private int pausePreloadGameTimeWhenPlay;
        private int preloadGameOnCurrent;
        private int preloadGamePrevCount;
        private int preloadGameNextCount;

        public FeedConfig() {

        }

        /**
         * obj must be non-null. An empty object gives strategy "none", video pause 500, video
         * counts 0 previous and 2 next, game pause 2000, game current 1, and game counts 0
         * previous and 1 next.
         */
        public static FeedConfig fromJSON(JSONObject obj) {
            FeedConfig feedConfig = new FeedConfig();
            feedConfig.preloadStrategy = obj.optString("preloadStrategy", "none");
            feedConfig.pausePreloadVideoTimeWhenPlay = obj.optInt("pausePreloadVideoTimeWhenPlay", 500);
            feedConfig.preloadVideoPrevCount = obj.optInt("preloadVideoPrevCount", 0);
            feedConfig.preloadVideoNextCount = obj.optInt("preloadVideoNextCount", 2);

            feedConfig.pausePreloadGameTimeWhenPlay = obj.optInt("pausePreloadGameTimeWhenPlay", 2000);
            feedConfig.preloadGameOnCurrent = obj.optInt("preloadGameOnCurrent", 1);
            feedConfig.preloadGamePrevCount = obj.optInt("preloadGamePrevCount", 0);
            feedConfig.preloadGameNextCount = obj.optInt("preloadGameNextCount", 1);
            return feedConfig;
        }

        public int getPausePreloadGameTimeWhenPlay() {
            return pausePreloadGameTimeWhenPlay;
        }

        public int getPausePreloadVideoTimeWhenPlay() {
            return pausePreloadVideoTimeWhenPlay;
        }

        public int getPreloadGameNextCount() {
            return preloadGameNextCount;
        }

        public int getPreloadGameOnCurrent() {
            return preloadGameOnCurrent;
        }

        public int getPreloadGamePrevCount() {
            return preloadGamePrevCount;
        }

        public String getPreloadStrategy() {
            return preloadStrategy;
        }

        public int getPreloadVideoNextCount() {
            return preloadVideoNextCount;
        }

        public int getPreloadVideoPrevCount() {
            return preloadVideoPrevCount;
        }
    }

    public static class DiscoverConfig {
        private String preloadStrategy;
        private int preloadCount;

        public DiscoverConfig() {
        }

        /**
         * obj must be non-null; an empty object gives strategy "discoverShow" and count 4.
         */
        public static DiscoverConfig fromJSON(JSONObject obj) {
            DiscoverConfig discoverConfig = new DiscoverConfig();
            discoverConfig.preloadStrategy = obj.optString("preloadStrategy", "discoverShow");
            discoverConfig.preloadCount = obj.optInt("preloadCount", 4);
            return discoverConfig;
        }

        public int getPreloadCount() {
            return preloadCount;
        }

        public String getPreloadStrategy() {
            return preloadStrategy;
        }
    }

    /**
     * Has only the implicit public constructor, so streamLoader and preload are null unless the
     * object comes from fromJSON.
     */
    public static class RangeConfig {
        private LoaderConfig streamLoader;
        private LoaderConfig preload;

        public static RangeConfig fromJSON(JSONObject obj) {
            RangeConfig rangeConfig = new RangeConfig();
            JSONObject streamLoaderJson = obj.optJSONObject("streamLoader");
            if (streamLoaderJson == null) {
                streamLoaderJson = new JSONObject();
            }
            JSONObject preloadJson = obj.optJSONObject("preload");
            if (preloadJson == null) {
                preloadJson = new JSONObject();
            }
            // Each loader is parsed on its own and defaults rangeType to "rangeAll" when its
            // object lacks the key.
            rangeConfig.streamLoader = LoaderConfig.fromJSON(streamLoaderJson);
            rangeConfig.preload = LoaderConfig.fromJSON(preloadJson);
            return rangeConfig;
        }

        public LoaderConfig getPreload() {
            return preload;
        }

        public LoaderConfig getStreamLoader() {
            return streamLoader;
        }

        public static class LoaderConfig {
            private String rangeType;

            /**
             * Private, so a LoaderConfig exists only through fromJSON, with rangeType always set.
             */
            private LoaderConfig() {
            }

            public static LoaderConfig fromJSON(JSONObject obj) {
                LoaderConfig loaderConfig = new LoaderConfig();
                loaderConfig.rangeType = obj.optString("rangeType", "rangeAll");
                return loaderConfig;
            }

            public String getRangeType() {
                return rangeType;
            }
        }
    }
}
