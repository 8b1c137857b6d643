/*
 * Holds one drama's play list and its creation time. getPlayList returns a read-only view, and
 * isFresh applies the eight-hour window that DramaPreloader also uses for disk entries.
 */
package app.drama3;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 剧播放列表缓存实体
 */
public class PlayListCache {

    public PlayListCache(String dramaId, List playList, long createTimeMs) {
        this.dramaId = dramaId;
        // A null list becomes empty, and copying keeps later changes to the caller's list out of
        // the cache.
        this.playList = playList != null ? new ArrayList(playList) : new ArrayList();
        this.createTimeMs = createTimeMs;
    }

    public long getCreateTimeMs() {
        return createTimeMs;
    }

    public List getPlayList() {
        return Collections.unmodifiableList(playList);
    }

    /**
     * 缓存是否新鲜（小于 8 小时）
     */
    public boolean isFresh() {
        return System.currentTimeMillis() - getCreateTimeMs() < 8 * 60 * 60 * 1000;
    }

    private final String dramaId;
    private final List playList;
    private final long createTimeMs;
}
