package app.drama2;

import android.app.Activity;

import com.quavivel.android.sdk.platform.api.core.JoliCallback;

/**
 * Contract for episode unlock flows.
 */
public interface UnlockApi {

    /**
     * Unlocks an episode by ad.
     *
     * @param activity host activity
     * @param dramaId drama ID
     * @param episodeNum episode number to unlock
     * @param callback callback with the result
     */
    void unlockByAd(Activity activity, String dramaId, int episodeNum, JoliCallback callback);

    /**
     * Updates the lock state of one episode.
     *
     * @param episodeNum episode number
     * @param isLocked lock state
     * @param callback callback with the result
     */
    void setEpisodeUnlocked(int episodeNum, boolean isLocked, JoliCallback callback);

    /**
     * Preloads unlock data for an episode.
     *
     * @param episodeNum episode number
     */
    void preloadEpisode(int episodeNum);

    /**
     * Returns the current unlock state of an episode.
     *
     * @param episodeNum episode number
     * @return current state
     */
    UnlockStatus getEpisodeState(int episodeNum);

    /**
     * Refreshes the unlock data of an episode.
     *
     * @param episodeNum episode number
     * @param callback callback with the result
     */
    void refreshEpisode(int episodeNum, JoliCallback callback);

    /**
     * Unlocks an episode with an ad session.
     *
     * @param episodeNum episode number
     * @param adSessionId ad session ID
     * @param callback callback with the result
     */
    void unlockWithSession(int episodeNum, String adSessionId, JoliCallback callback);

    /**
     * Requests the unlock status of an episode.
     *
     * @param episodeNum episode number
     * @param callback callback with the status
     */
    void requestUnlockStatus(int episodeNum, JoliCallback callback);

    /**
     * Returns the total number of episodes.
     *
     * @return total number of episodes
     */
    int getEpisodeCount();
}
