/*
 * Holds one episode's data for the drama feed as a NamedValue named "episode" whose value is the
 * episode id, so code that sees only NamedValue can tell pages apart. All fields are final and set
 * only by the constructor, which checks none of its arguments; nulls are stored as given.
 */
package named;

/**
 * One episode page of the drama feed ("episode" entry, valued by its episode id): the drama's
 * title, cover, category and description with the episode's number, first frame and video url.
 */
public class DramaDetailModel extends NamedValue {
    private final String dramaId;
    private final String preloadKey;
    private final String episodeId;
    private final int episodeNum;
    private final String title;
    private final String coverUrl;
    private final String category;
    private final String description;
    private final String videoUrl;
    private final String firstFrameUrl;
    /**
     * The drama-wide episode count, carried on every episode page beside its own episodeNum.
     */
    private final int totalEpisodes;

    public DramaDetailModel(String dramaId, String preloadKey, String episodeId, int episodeNum, String title,
                            String coverUrl, String category, String description, String videoUrl,
                            String firstFrameUrl, int totalEpisodes) {
        // The name goes to the superclass constructor; setValue then makes the episode id the
        // entry's value, the same id that getEpisodeId returns.
        super("episode");
        setValue(episodeId);
        this.dramaId = dramaId;
        this.preloadKey = preloadKey;
        this.episodeId = episodeId;
        this.episodeNum = episodeNum;
        this.title = title;
        this.coverUrl = coverUrl;
        this.category = category;
        this.description = description;
        this.videoUrl = videoUrl;
        this.firstFrameUrl = firstFrameUrl;
        this.totalEpisodes = totalEpisodes;
    }

    public String getDramaId() {
        return dramaId;
    }

    public String getPreloadKey() {
        return preloadKey;
    }

    public String getEpisodeId() {
        return episodeId;
    }

    public int getEpisodeNum() {
        return episodeNum;
    }

    public String getTitle() {
        return title;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getCategory() {
        return category;
    }

    public String getDescription() {
        return description;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getFirstFrameUrl() {
        return firstFrameUrl;
    }

    public int getTotalEpisodes() {
        return totalEpisodes;
    }
}
