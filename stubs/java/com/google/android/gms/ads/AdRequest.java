package com.google.android.gms.ads;

/** Stand-in for play-services-ads: an ad request (no targeting is kept; the stand-in's test ads ignore it). */
public class AdRequest {
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
