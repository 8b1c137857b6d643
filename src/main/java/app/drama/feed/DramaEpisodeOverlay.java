/*
 * Builds the control overlay drawn over a drama episode's video. It has a top header with back and
 * episode-list actions, a bottom block with the title, a seekable progress bar and a time label, a
 * centered play/pause icon and a right-side button bar. Player events arrive through
 * onPlayerStateChanged, updateProgress and the buffering calls. User actions go out to the
 * DramaPlayer host (toggle, seek) or to the DramaDetailContext repository (exit, episode list). A
 * per-episode show count kept in the repository grows each time the overlay is made visible, and
 * that count together with lockMode decides whether the play/pause icon may appear.
 */
package app.drama.feed;

import player.ui.DramaPageHeader;
import player.ui.ProgressLabelView;
import player.ui.ScrubBar;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.archive.DensityUtils;
import app.drama.rightbar.BarItemData;
import app.drama.rightbar.RightBarView;

import com.quavivel.android.sdk.platform.impl.R;

import executor.BackgroundExecutor;
import drama.detail.DramaDetailContext;
import named.DramaDetailModel;
import title.EpisodeTitleView;

public class DramaEpisodeOverlay extends FrameLayout {

		// drama页 顶部
    private DramaPageHeader topBar;

    /**
     * 底部进度条
     */
    private ScrubBar progressBar;

    /**
     * 底部进度时间 基于 progressBar
     */
    private ProgressLabelView bottomControls;


    /**
     * 视频中心显示播放/暂停按钮
     */
    private ImageView playPauseButton;

    /**
     * 右侧按钮
     */
    private RightBarView sideButtons;

    private LinearLayout rightContainer;

    /**
     * drama标题 已经基于EPXX
     */
    private EpisodeTitleView titleView;

    /**
     * ScubBar + -ProgressLabelView
     */
    private LinearLayout bottomContainer;
    /**
     * Stays -1 until the first updateProgress call. onScrubMove only rewrites the time label once
     * a real duration is known.
     */
    private int durationMs = -1;
    /**
     * Set by the first scrub move and cleared at scrub end. While it is set, updateProgress
     * returns early, so player ticks do not move the bar under the user's finger.
     */
    private boolean isScrubbing = false;
		/**
		 * When true, the progress bar, time label, header menu icon and play/pause icon stay
		 * hidden (see setLockMode and updatePlayPauseVisibility).
		 */
		private boolean lockMode = false;
		private DramaDetailContext repository;
    private DramaPlayer host;

    /**
     * repository and host are assigned before initViews runs, because initTopBar already calls
     * repository.getPlayer() during setup.
     */
    public DramaEpisodeOverlay(Context context,DramaDetailContext repository,DramaPlayer host) {
        super(context);
        this.repository = repository;
        this.host = host;

        // Attaches the layout to this view first, so that findViewById can find
        // bottom_content_container and right_content_container in the init methods.
        inflate(context, R.layout.jolisdk_episode_feed_overlay_ui, this);
        initViews();
    }

    /**
     * 已展示次数
     */
    private int getOverlayShowTimes (){
			// The count is keyed by the episode number of the host's current data, not by the
			// episode passed to bindEpisode.
			return repository.getCount(host.getData().getEpisodeNum());
		}

    /**
     * 记录overlay的展示次数  每个EPs
     *
     */
    private void recordOverlayShown(){
			 repository.incrementCount(host.getData().getEpisodeNum());
		}

    /**
     * Children are stacked in the bottom container in the order they are added: title, progress
     * bar, then time label. The scrub listener reads bottomControls only when a scrub happens,
     * which is after that field has been created further down.
     */
    private void initBottomBar(){
			bottomContainer = findViewById(R.id.bottom_content_container);

			titleView = new EpisodeTitleView(getContext());
			bottomContainer.addView(titleView);


				// bottom bar
        progressBar = new ScrubBar(getContext());
        LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
			// The bar is inset 15dp on the left and 95dp on the right, while the time label below
			// it is inset 16dp on both sides.
			progressParams.rightMargin=DensityUtils.dpToPx(95.0F);
			progressParams.leftMargin=DensityUtils.dpToPx(15.0F);
        progressBar.setLayoutParams(progressParams);
        progressBar.setProgress(0f);
        progressBar.setOnScrubListener(new ScrubBar.ScrubListener() {
            @Override
            public void onScrubMove(float progress) {
                isScrubbing = true;
								// Example: progress 0.25 with durationMs 80000 shows 20000 of
								// 80000 while dragging, before any seek is made.
								if (durationMs > -1) {
									// 更新
									bottomControls.setTimes((int) (progress * durationMs), durationMs);
								}

            }

            @Override
            public void onScrubEnd(float progress) {
								// 设置跳到
                host.seekToPercent(progress);
                isScrubbing = false;
            }
        });
        bottomContainer.addView(progressBar, progressParams);

			// 状态label
			bottomControls = new ProgressLabelView(getContext());
			LinearLayout.LayoutParams bottomParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT
			);
			bottomParams.bottomMargin = DensityUtils.dpToPx(32.0F);
			bottomParams.rightMargin = DensityUtils.dpToPx(16.0F);
			bottomParams.leftMargin = DensityUtils.dpToPx(16.0F);
			bottomParams.topMargin =  DensityUtils.dpToPx(4.0F);
			bottomContainer.addView(bottomControls, bottomParams);

		}

    /**
     * The header goes directly into this FrameLayout and is pushed down by the player's content
     * top padding.
     */
    private void initTopBar() {

			FrameLayout.LayoutParams topParams = new FrameLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT
			);
			int topPad =    repository.getPlayer().getContentTopPaddingHeight();
			topParams.topMargin = topPad;

			topBar = new DramaPageHeader(getContext());

			// 顶部标题bar
			addView(topBar, topParams);

		topBar.setBackClickListener(new OnClickListener() {
          @Override
          public void onClick(View view) {
              repository.exitDramaIfNeeded();
          }
      });


		// The menu icon opens the episode list. setLockMode hides and restores this icon.
		topBar.setRightVisible(true).setRightIcon(getResources().getDrawable(R.drawable.jolisdk_ic_menu_open));
		topBar.setRightClickListener(new OnClickListener() {
          @Override
          public void onClick(View view) {
              repository.getPlayer().showEpisodeList();
          }
      });

    }

    /**
     * A 64dp square centered in the frame and lifted 10dp by its bottom margin. It starts with the
     * pause drawable. It is added after the inflated containers, so the FrameLayout draws it on
     * top of them.
     */
    private void initPlayPauseButton(){
			playPauseButton = new ImageView(getContext());
			int size = DensityUtils.dpToPx(64.0F);
			LayoutParams iconParams = new LayoutParams(size, size);
			iconParams.gravity = Gravity.CENTER;
			iconParams.bottomMargin = DensityUtils.dpToPx(10.0F);
			playPauseButton.setLayoutParams(iconParams);
			playPauseButton.setImageDrawable(getResources().getDrawable(R.drawable.jolisdk_ic_player_pause));

			playPauseButton.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View view) {
              host.togglePlayPause();
          }
      });
			addView(playPauseButton);
		}

		private void initRightBar(){
			rightContainer = findViewById(R.id.right_content_container);
			sideButtons = new RightBarView(getContext());
			rightContainer.addView(sideButtons);
		}

    private void initViews() {
        initTopBar();
        initBottomBar();
				// 播放/暂停按钮
				initPlayPauseButton();
        // 右侧bar
        initRightBar();
    }

    /**
     * The work is posted to the UI thread, so player callbacks may call this from any thread.
     * State 4 sets the pause drawable and state 5 sets the play drawable, and neither changes
     * visibility. Any other code hides the icon through updatePlayPauseVisibility(false).
     */
    public void onPlayerStateChanged(final int state) {
				BackgroundExecutor.runOnUiThread(new Runnable() {
          @Override
          public void run() {
              if (state == 4) {
                  playPauseButton.setImageDrawable(getResources().getDrawable(R.drawable.jolisdk_ic_player_pause));
              } else if (state == 5) {
                  playPauseButton.setImageDrawable(getResources().getDrawable(R.drawable.jolisdk_ic_player_play));
              } else {
                  // Other states hide the button.
                  updatePlayPauseVisibility(false);
              }
          }
      });
    }

    private void updatePlayPauseVisibility(boolean visible) {
        // Hidden while locked or during the first overlay shows; otherwise follows 'visible'.
			boolean firstShows = getOverlayShowTimes() <= 1;
       if (    firstShows ||
					  lockMode) {
				 playPauseButton.setVisibility(View.GONE);
			 }else {
					 if (visible) {
						 playPauseButton.setVisibility(View.VISIBLE);
					 } else {
						 playPauseButton.setVisibility(View.GONE);
					 }
			 }
    }

    /**
     * Unlocking restores the bar, label and menu icon, but the play/pause icon is still subject to
     * the show-count rule.
     */
    public void setLockMode(boolean locked) {
        this.lockMode = locked;
        if (this.lockMode) {
            progressBar.setVisibility(GONE);
            updatePlayPauseVisibility(false);
					bottomControls.setVisibility(GONE);
						topBar.setRightVisible(false);
        } else {
            // Unlock: restore normal behavior.
            progressBar.setVisibility(VISIBLE);
					updatePlayPauseVisibility(true);
					bottomControls.setVisibility(VISIBLE);
						topBar.setRightVisible(true);
        }
    }

    @Override
    public void setVisibility(int visibility) {

			// The count is incremented before the visibility check, so the check already includes
			// this showing. Hiding the overlay does not change the count.
			if (visibility == View.VISIBLE) {
				recordOverlayShown();
				updatePlayPauseVisibility(true);
			}

        super.setVisibility(visibility); // perform the visibility change

    }

    /**
     * Any progress tick first ends the buffering state, and this happens even while scrubbing.
     */
    public void updateProgress(int pos, int duration) {
      onBufferingEnd();
        if (isScrubbing) {
            return;
        }
        bottomControls.setTimes(pos, duration);

        // pos is cast to float before dividing so integer division does not truncate the result.
        // Example: 30000 / 120000 gives 0.25.
        progressBar.setProgress((float) pos / duration);

				// Stored so that onScrubMove can turn a drag fraction into milliseconds.
				durationMs = duration;
        bottomControls.setTimes(pos, duration);
    }


    public void onBufferingStart() {
        // Hide the play/pause button while buffering.
        progressBar.setBuffering(true);
				updatePlayPauseVisibility(false);
    }

    public void onBufferingEnd() {
        progressBar.setBuffering(false);

        // Restore the play/pause button after buffering.
        if (playPauseButton.getVisibility() == INVISIBLE || !lockMode) {
           updatePlayPauseVisibility(true);
        }
    }

    public void hideSideButtons() {
				sideButtons.notifyHidden();
    }

    public void showSideButtons() {

				sideButtons.notifyShown();
    }

    // Call this when the episode changes
    public void bindEpisode(DramaDetailModel epi) {
        // Example: episode 3 of 40 gives the parts "EP 3 " and " EP 40 " alongside the title.
        progressBar.setProgress(0);
		titleView.setText(epi.getTitle(), "EP " + epi.getEpisodeNum() + " ", " EP "
			+ epi.getTotalEpisodes() + " ");
            // The side bar is rebound to this drama id and episode number on every episode change.
            sideButtons.bind(new BarItemData(
                epi.getDramaId(), epi.getEpisodeNum()
		), repository);
    }
}
