/*
 * Handles the video-info response: on success it logs the info's play_url, reports the stored
 * currentPlayUrl to the original callback and saves the VideoInfo on the presenter. On failure it
 * passes on the response message.
 */
package app.drama.feed;

import result.ApiResponse2;
import result.ResponseListener;

import app.logging.AppLogger;

import com.rentavio.bridge.gen.models.VideoInfo;
import com.quavivel.android.sdk.platform.api.core.JoliResult;

class VideoInfoCallback implements ResponseListener {
	final EpisodeUrlCallback parent;

	VideoInfoCallback(EpisodeUrlCallback parent) {
		this.parent = parent;
	}

	public void onResponse(ApiResponse2 response) {
		if (response.success) {
				AppLogger.info("DramaDetailFeedItemEpis", "getVideoInfoAsync result:" + ((VideoInfo) response.data).play_url);
				parent.callback.onResult(JoliResult.success(DramaEpisodePresenter.getCurrentPlayUrl(parent.presenter)));
			// videoInfo is stored after the callback runs, so code inside the callback still sees
			// the earlier value.
			DramaEpisodePresenter.setVideoInfo(parent.presenter, (VideoInfo) response.data);
		} else {
				parent.callback.onResult(JoliResult.fail("FAIL_PLAY_GET_INFO", response.message, ""));
		}

	}

	@Override
	public void onResult(Object data) {
		onResponse((ApiResponse2) data);
	}
}
