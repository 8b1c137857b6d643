/*
 * Receives the drama's play-URL list from repository.loadEpisodes and picks the entry for the
 * presenter's 1-based episode number, storing it as currentPlayUrl. It then requests video info
 * with a VideoInfoCallback chained to itself, so on that path the caller's callback fires only
 * from VideoInfoCallback. A failed load, a null list or a list that is too short is reported
 * straight to the callback with its own failure code.
 */
package app.drama.feed;

import com.rentavio.bridge.gen.RServiceManager;
import com.quavivel.android.sdk.platform.api.core.JoliCallback;
import com.quavivel.android.sdk.platform.api.core.JoliResult;

import java.util.List;

import cache.CacheKeys;

class EpisodeUrlCallback implements JoliCallback {
	final JoliCallback callback;
	final DramaEpisodePresenter presenter;

	EpisodeUrlCallback(DramaEpisodePresenter presenter, JoliCallback callback) {
		this.presenter = presenter;
		this.callback = callback;
	}

	@Override
	public void onResult(JoliResult result) {
			if (result.isSuccess()) {
			List playUrlList = (List) result.getData();
			if (playUrlList != null) {
				// Example: episode 5 needs a list of at least 5 entries and takes index 4.
				if (playUrlList.size() > DramaEpisodePresenter.getEpisode(presenter).getEpisodeNum() - 1) {
					DramaEpisodePresenter.setCurrentPlayUrl(presenter, (String) playUrlList.get(DramaEpisodePresenter.getEpisode(presenter).getEpisodeNum() - 1));
					RServiceManager.getPlayerSupportService().getVideoInfoAsync(CacheKeys
										.buildKey(DramaEpisodePresenter.getEpisode(presenter).getDramaId(), DramaEpisodePresenter.getEpisode(presenter).getEpisodeNum()),
										DramaEpisodePresenter.getCurrentPlayUrl(presenter), new VideoInfoCallback(this));
				} else {
						callback.onResult(JoliResult.fail("FAIL_PLAY_LIST_SIZE",
												"playUrlList size not match " + playUrlList
														.size() + " episodeNum:" + DramaEpisodePresenter.getEpisode(presenter).getEpisodeNum(), ""));
				}
			} else {
					callback.onResult(JoliResult.fail("FAIL_PLAY_LIST_NULL", "playUrlList is null", ""));
			}
		} else {
				callback.onResult(JoliResult.fail("FAIL_PLAY_LIST_FAIL", result.getMessage(), ""));
		}

	}
}
