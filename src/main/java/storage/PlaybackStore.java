package storage;

import app.prefs.PreferenceStore;
import app.prefs.PreferenceStores;

/**
 * Local drama playback state: per-episode play positions (kept by the episode presenter under its
 * own keys) and the last episode played of each drama.
 */
public final class PlaybackStore {
    private static PreferenceStore prefs;

    private PlaybackStore() {
    }

    public static synchronized PreferenceStore getPrefs() {
        if (prefs == null) {
            prefs = PreferenceStores.create("drama_playback");
        }
        return prefs;
    }

    /** Remembers episodeNum as the last episode played of dramaId. */
    public static void recordEpisode(String dramaId, int episodeNum) {
        getPrefs().putInt(lastEpisodeKey(dramaId), episodeNum);
    }

    public static String lastEpisodeKey(String dramaId) {
        return dramaId + "-last_episode";
    }
}
