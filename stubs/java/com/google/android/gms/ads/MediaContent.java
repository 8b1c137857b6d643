package com.google.android.gms.ads;

/** Stand-in for play-services-ads: a native ad's media, a test video with its controller. */
public class MediaContent {
    private final VideoController videoController = new VideoController();

    public VideoController getVideoController() {
        return videoController;
    }
}
