package admodel;

import android.content.Context;

/**
 * The settings of one drama ad session (AdModule.loadBanner): the context ads load with, the
 * session, the drama and episode the ads are for, the banner size in dp, and the placement.
 */
public class AdConfig {
    private final Context context;
    private final String sessionId;
    private final String dramaId;
    private final String episodeId;
    private volatile int widthDp;
    private volatile int heightDp;
    private final int placement;

    public AdConfig(Context context, String sessionId, String dramaId, String episodeId, int widthDp, int heightDp, int placement) {
        this.context = context;
        this.sessionId = sessionId;
        this.dramaId = dramaId;
        this.episodeId = episodeId;
        this.widthDp = widthDp;
        this.heightDp = heightDp;
        this.placement = placement;
    }

    public Context getContext() {
        return context;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getDramaId() {
        return dramaId;
    }

    public String getEpisodeId() {
        return episodeId;
    }

    public int getWidthDp() {
        return widthDp;
    }

    public void setWidthDp(int widthDp) {
        this.widthDp = widthDp;
    }

    public int getHeightDp() {
        return heightDp;
    }

    public void setHeightDp(int heightDp) {
        this.heightDp = heightDp;
    }
}
