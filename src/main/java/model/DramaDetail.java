/*
 * Parses the detail JSON once, in the constructor, into final fields; only dramaId is required and
 * every other field falls back to a default. getVideoSource chooses the episode to play from the
 * parsed episodes and the starting episode number.
 */
package model;

import app.dto.DramaEpisodeDto;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A drama's detail as the platform sends it (/api/dramas/{id}/detail): title, description, cover,
 * category, tags, episode count, whether the user collected it, the episode to start at and the
 * episodes with their lock state.
 */
public class DramaDetail {
    private final String dramaId;
    private final String title;
    private final String description;
    private final String coverUrl;
    private final Category category;
    private final List<String> tags = new ArrayList<>();
    private final int totalEpisodes;
    private final boolean collected;
    private final int currentEpisodeNum;
    private final List<DramaEpisodeDto> episodes = new ArrayList<>();

    /**
     * Throws JSONException when dramaId is absent or null, or when an entry of episodes is not a
     * JSON object.
     */
    public DramaDetail(JSONObject json) throws JSONException {
        dramaId = json.getString("dramaId");
        title = json.optString("title");
        description = json.optString("description");
        // isNull covers both a missing key and an explicit JSON null, so coverUrl becomes null
        // rather than the text "null".
        coverUrl = json.isNull("coverUrl") ? null : json.optString("coverUrl", null);
        JSONObject cat = json.optJSONObject("category");
        // A missing category object still gives a Category with empty id and name, so getCategory
        // does not return null.
        category = new Category(cat == null ? "" : cat.optString("id"), cat == null ? "" : cat.optString("name"));
        JSONArray tagArray = json.optJSONArray("tags");
        // A missing tags or episodes array is treated as empty.
        for (int i = 0; tagArray != null && i < tagArray.length(); i++) {
            tags.add(tagArray.getString(i));
        }
        JSONArray episodeArray = json.optJSONArray("episodes");
        for (int i = 0; episodeArray != null && i < episodeArray.length(); i++) {
            episodes.add(new DramaEpisodeDto(episodeArray.getJSONObject(i)));
        }
        // Read after the episodes loop because the default is the parsed count: no totalEpisodes
        // and 12 episodes gives 12.
        totalEpisodes = json.optInt("totalEpisodes", episodes.size());
        collected = json.optBoolean("collected", false);
        // Defaults to 1, so without this field getVideoSource looks for episode number 1.
        currentEpisodeNum = json.optInt("currentEpisodeNum", 1);
    }

    public String getDramaId() {
        return dramaId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public Category getCategory() {
        return category;
    }

    public List<String> getTags() {
        return tags;
    }

    public int getTotalEpisodes() {
        return totalEpisodes;
    }

    public boolean isCollected() {
        return collected;
    }

    public List<DramaEpisodeDto> getEpisodes() {
        return episodes;
    }

    /** The episode the detail was asked for (currentEpisodeNum), or the first one; null without episodes. */
    public DramaEpisodeDto getVideoSource() {
        // With currentEpisodeNum 5 and episodes numbered 1 to 3, no episode matches and the one at
        // index 0 is returned.
        for (DramaEpisodeDto episode : episodes) {
            if (episode.getEpisodeNum() == currentEpisodeNum) {
                return episode;
            }
        }
        return episodes.isEmpty() ? null : episodes.get(0);
    }

    /** The drama's category: id and display name. */
    public static class Category {
        private final String id;
        private final String name;

        public Category(String id, String name) {
            this.id = id;
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
