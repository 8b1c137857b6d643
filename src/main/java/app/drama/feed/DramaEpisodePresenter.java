/*
 * Holds per-episode playback state. It resolves the play URL and video info asynchronously, saves
 * and restores the playback position in PlaybackStore, and returns subtitle text for a position
 * with a per-language cache. setEpisode must be called first, because every other method reads
 * episode. fetchPlayUrl hands the result to EpisodeUrlCallback, which sets currentPlayUrl and then
 * chains to VideoInfoCallback to set videoInfo. getSubtitleText later uses videoInfo to pick a
 * supported language, and the static accessors give those callbacks access to the private fields.
 */
package app.drama.feed;

import android.text.TextUtils;

import app.logging.AppLogger;

import com.rentavio.bridge.gen.RServiceManager;
import com.rentavio.bridge.gen.models.Language;
import com.rentavio.bridge.gen.models.SubtitleInfo;
import com.rentavio.bridge.gen.models.VideoInfo;
import com.quavivel.android.sdk.platform.api.core.JoliCallback;
import com.quavivel.android.sdk.platform.api.core.JoliResult;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import cache.CacheKeys;
import drama.detail.DramaDetailContext;
import named.DramaDetailModel;
import observable.ValueListener;
import result.ApiResponse2;
import storage.PlaybackStore;

public class DramaEpisodePresenter extends ValueListener {
	private DramaDetailModel episode;
	private final DramaDetailContext repository;
	/**
	 * -1 means not yet loaded. getPlayPosition reads the stored value once and then keeps it.
	 */
	private int playPosition = -1;

	private VideoInfo videoInfo;

	private String currentPlayUrl;
	private long lastSaveTime;
	private long lastFetchTime;
	/**
	 * Maps a language id to its subtitle list. Empty lists may be stored but are never served from
	 * here.
	 */
	private HashMap subtitleCache = new HashMap<>();

	public DramaEpisodePresenter(DramaDetailContext repository) {
		this.repository = repository;
	}

	static DramaDetailModel getEpisode(DramaEpisodePresenter presenter) {
		return presenter.episode;
	}

	static String getCurrentPlayUrl(DramaEpisodePresenter presenter) {
		return presenter.currentPlayUrl;
	}

	@Override
	public void onChanged() {
		super.onChanged();
	}

	/**
	 * The callback reads episode when it fires, so if setEpisode is called again before the load
	 * finishes, the newer episode's preload key is used.
	 */
	public void setEpisode(final DramaDetailModel epi) {
		episode = epi;
		fetchPlayUrl(new JoliCallback() {
			@Override
			public void onResult(JoliResult result) {
				if (result.isSuccess()) {
					String url = (String) result.getData();
					RServiceManager.getPlayerSupportService().preloadVideoAllResources(getEpisode(DramaEpisodePresenter.this).getPreloadKey()
								, url);
				}
			}
		});
	}

	public void fetchPlayUrl(JoliCallback result) {
		repository.loadEpisodes(episode.getDramaId(), new EpisodeUrlCallback(this, result));
	}

	public String getEpisodeUrl() {
		List episodeURls = repository.getEpisodeList(episode.getDramaId());
		// Episode numbers are 1-based. Example: episode 3 needs at least 3 entries and returns
		// index 2. Otherwise this returns null.
		if (episodeURls != null && episodeURls.size() > episode.getEpisodeNum() - 1) {
			return (String) episodeURls.get(episode.getEpisodeNum() - 1);
		}

		return null;
	}

	/**
	 * 从缓存读取进度
	 */
	public int getPlayPosition() {
		if (playPosition < 0) {
			repository.getPlaybackPercent();
			// Example key: drama "d1", episode 3 gives "d1-3play_position". The default is 0 when
			// nothing is stored.
			playPosition = PlaybackStore.getPrefs().getInt(episode.getDramaId() + "-" + episode.getEpisodeNum()
															+ "play_position", 0);
		}

		return playPosition;
	}

	/**
	 * Uses the service result only when it succeeded with non-null data; otherwise the input url
	 * comes back unchanged.
	 */
	public String resolvePlayUrl(String url) {
		ApiResponse2 resp = RServiceManager.getPlayerSupportService().getPlayUrl(CacheKeys.buildKey(
					repository.getDramaId(), episode.getEpisodeNum()), url);

		// 判断返回是否成功
		if (resp.success && resp.data != null) {
			return (String) resp.data;
		} else {
			// 使用原 url
			AppLogger.error("DramaDetailFeedItemEpis", "result not ok or value null , use  originalUrl "
						+ url);
			return url;
		}
	}

	private String findSubtitleText(List list, int pos) {
		if (list != null && !list.isEmpty()) {
			Iterator iterator = list.iterator();

			while (iterator.hasNext()) {
				SubtitleInfo subtitleInfo = (SubtitleInfo) iterator.next();
				// Intervals are half-open. Example: an entry spanning 1000 to 2500 matches pos
				// 2499 but not pos 2500.
				if (pos >= subtitleInfo.time_position_start_ms && pos < subtitleInfo
							.time_position_end_ms) {
					return subtitleInfo.text;
				}
			}
		}

		return "";
	}

	public String getSubtitleText(int pos) {
		String local = repository.getListenerHolder().getListenerC().getId();
		// A subtitle id of "off" disables subtitles. Otherwise the id is kept if videoInfo lists
		// it as supported and replaced by "en" if not. Before videoInfo arrives, the id is used
		// unchecked.
		if ("off".equalsIgnoreCase(local)) {
			return "";
		} else {
			if (videoInfo != null) {
				Iterator iterator = videoInfo.support_language_list.iterator();

				do {
					if (!iterator.hasNext()) {
						local = "en";
						break;
					}
				} while (!((Language) iterator.next()).lang_id.equals(local));
			}

			List subs = loadSubtitles(local);
			String result = findSubtitleText(subs, pos);
			if (TextUtils.isEmpty(result)) {
			}
			return result;
		}
	}

	public void setPlayPosition(int pos, int duration) {
		playPosition = pos;
		// Forced, so the one-second throttle in savePlayPosition does not apply.
		savePlayPosition(true);
	}

	public void savePlayPosition(boolean force) {
			long time = System.currentTimeMillis();
		// Unforced writes happen at most once per 1000 ms. Example: calls at 0, 400 and 1100 ms
		// write at 0 and 1100.
		if (force || time - lastSaveTime >= 1000L) {
			lastSaveTime = time;
			PlaybackStore.getPrefs().putInt(episode.getDramaId() + "-" + episode
						.getEpisodeNum() + "play_position", playPosition);
			PlaybackStore.recordEpisode(episode.getDramaId(), episode.getEpisodeNum());
		}
	}

	private List loadSubtitles(String local) {
		List subtitles;
		if (subtitleCache.containsKey(local)) {
			subtitles = (List) subtitleCache.get(local);
			if (subtitles != null && !subtitles.isEmpty()) {
				return subtitles;
			}
		}

			// Fetches are throttled to one per second across all languages. Inside that window
			// this returns null, and findSubtitleText then gives "".
			if (System.currentTimeMillis() - lastFetchTime < 1000L) {
			return null;
		} else {
			lastFetchTime = System.currentTimeMillis();
				String key = CacheKeys.buildKey(repository.getDramaId(), episode.getEpisodeNum());
			ApiResponse2 resp = RServiceManager.getPlayerSupportService().getSubtitleInfo(key, local);
			subtitles = (List) resp.data;
			if (subtitles != null) {
				subtitleCache.put(local, subtitles);
			}
			return subtitles;
		}
	}

	static void setVideoInfo(DramaEpisodePresenter presenter, VideoInfo videoInfo) {
		presenter.videoInfo = videoInfo;
	}

	static void setCurrentPlayUrl(DramaEpisodePresenter presenter, String url) {
		presenter.currentPlayUrl = url;
	}

}
