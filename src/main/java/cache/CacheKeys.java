package cache;

/**
 * Keys that name one drama episode in the caches and in the native player service (its video id).
 */
public final class CacheKeys {
    private CacheKeys() {
    }

    /** The key of an episode known by its episode id, e.g. ("d100", "d100-3") gives "d100/d100-3". */
    public static String build(String dramaId, String episodeId) {
        return dramaId + "/" + episodeId;
    }

    /** The key of an episode known by its number, e.g. ("d100", 3) gives "d100-3". */
    public static String buildKey(String dramaId, int episodeNum) {
        return dramaId + "-" + episodeNum;
    }
}
