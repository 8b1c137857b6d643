package app.drama.feed;

import named.DramaDetailModel;

/**
 * The episode page as its overlay controls see it: the episode shown, seeking by scrub position
 * and play/pause.
 */
public interface DramaPlayer {
    DramaDetailModel getData();

    /** Moves playback to the given fraction (0..1) of the episode. */
    void seekToPercent(float progress);

    void togglePlayPause();
}
