package app.dto;

import com.quavivel.android.sdk.platform.biz.drama.data.UnlockTypeEnum;

import org.json.JSONObject;

/**
 * One episode of a drama detail as the platform sends it (/api/dramas/{id}/detail, episodes[]):
 * its ids and number, whether it is still locked for this user, how it is unlocked, and its first
 * frame and video urls (the video url is empty while locked).
 */
public class DramaEpisodeDto {
    private final String episodeId;
    private final int episodeNum;
    private final String dramaId;
    private final boolean locked;
    private final UnlockTypeEnum unlockType;
    private final String firstFrameUrl;
    private final String videoUrl;

    public DramaEpisodeDto(JSONObject json) {
        episodeId = json.optString("episodeId");
        episodeNum = json.optInt("episodeNum");
        dramaId = json.optString("dramaId");
        locked = json.optBoolean("locked", false);
        unlockType = UnlockTypeEnum.fromString(json.optString("unlockType", "UNKNOWN"));
        firstFrameUrl = json.isNull("firstFrameUrl") ? null : json.optString("firstFrameUrl", null);
        videoUrl = json.optString("videoUrl");
    }

    public String getEpisodeId() {
        return episodeId;
    }

    public int getEpisodeNum() {
        return episodeNum;
    }

    public String getDramaId() {
        return dramaId;
    }

    public boolean isLocked() {
        return locked;
    }

    public UnlockTypeEnum getUnlockType() {
        return unlockType;
    }

    public String getFirstFrameUrl() {
        return firstFrameUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
