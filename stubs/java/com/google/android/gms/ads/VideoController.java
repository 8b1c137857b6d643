/*
 * Only a play/pause timer is kept; unlike the SDK's controller, there is no mute, stop or state
 * getter, and onVideoMute is never called.
 */
package com.google.android.gms.ads;

/** Stand-in for play-services-ads: plays and pauses a native ad's test video, which ends after StandInAds.videoSeconds of play. */
public class VideoController {
    private VideoLifecycleCallbacks callbacks;
    private boolean started;
    private boolean playing;
    private long playedMillis;
    private long playingSince;
    private final Runnable end = () -> {
        playing = false;
        playedMillis = StandInAds.videoSeconds() * 1000L;
        if (callbacks != null) callbacks.onVideoEnd();
    };

    VideoController() {
    }

    public void play() {
        long left = StandInAds.videoSeconds() * 1000L - playedMillis;
        if (playing || left <= 0) return;
        playing = true;
        playingSince = android.os.SystemClock.uptimeMillis();
        if (callbacks != null) {
            if (!started) callbacks.onVideoStart();
            callbacks.onVideoPlay();
        }
        started = true;
        StandInAds.MAIN.postDelayed(end, left);
    }

    public void pause() {
        if (!playing) return;
        playing = false;
        playedMillis += android.os.SystemClock.uptimeMillis() - playingSince;
        StandInAds.MAIN.removeCallbacks(end);
        if (callbacks != null) callbacks.onVideoPause();
    }

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }

        public void onVideoMute(boolean muted) {
        }

        public void onVideoPause() {
        }

        public void onVideoPlay() {
        }

        public void onVideoStart() {
        }
    }
}
