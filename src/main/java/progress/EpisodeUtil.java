package progress;

import storage.PlaybackStore;

/**
 * Episode lookups from local playback state.
 */
public final class EpisodeUtil {
    private EpisodeUtil() {
    }

    /** The last episode played of dramaId on this device, or 1 when none was recorded. */
    public static int getLocalEpisodeNum(String dramaId) {
        return PlaybackStore.getPrefs().getInt(PlaybackStore.lastEpisodeKey(dramaId), 1);
    }
}
