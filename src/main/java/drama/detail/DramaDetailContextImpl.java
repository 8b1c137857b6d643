/*
 * Implements the detail context around three inputs: the launch config, the host depend and a
 * ConfigSource player. Most queries, log calls and listener registrations are forwarded to the
 * player. init records the start time and, when the host gives a LifecycleOwner, observes
 * membership LiveData. Each change of that value refetches the drama detail and then notifies
 * every still-live callback added through addCallback. A successful fetch pushes the detail to the
 * player, stores its episodes and syncs the favourite flag. Counters, a lazily made session id,
 * the unlock helper and the first-visit flag are state held per instance.
 */
package drama.detail;

import drama.event.ItemChange;
import drama.event.ItemUpdate;
import drama.event.SpeedOption;
import model.DramaDetail;
import drama.detail.feed.ConfigSource;
import digital.LoginState;
import app.archive.IdUtil;
import app.drama.DramaDetailRepo;
import app.drama2.DramaUnlockManager;
import app.drama2.UnlockApi;
import app.drama3.DramaPreloader;
import app.language.LanguageManager;
import app.logging.AppLogger;
import app.sdk.bridge.MembershipManager;
import app.share.ShareHelper;
import analytics.MiniAppStats;
import config.DigitalManager;
import content.favorite.FavoriteRepo2;
import ui.toast.ToastUtil;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.quavivel.android.sdk.lang.R;
import com.quavivel.android.sdk.platform.api.DramaDetailConfig;
import com.quavivel.android.sdk.platform.api.IDramaDetailDepend;
import com.quavivel.android.sdk.platform.api.IExternalMembershipController;
import com.quavivel.android.sdk.platform.api.LayoutConfig;
import com.quavivel.android.sdk.platform.api.MembershipConfig;
import com.quavivel.android.sdk.platform.api.core.JoliCallback;
import com.quavivel.android.sdk.platform.api.core.JoliResult;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Concrete implementation of {@link DramaDetailContext} for drama detail layer.
 */
public class DramaDetailContextImpl implements DramaDetailContext {

  /**
   * Receives logging, listener registration, episode notifications, exit handling and the save and
   * restore of membership state.
   */
  private final ConfigSource player;
  private final IDramaDetailDepend depend;
  /**
   * Launch parameters are read straight from its fields; getDramaName falls back to its dramaName.
   */
  private final DramaDetailConfig config;
  private final DramaDetailListeners listenerHolder = new DramaDetailListeners();
  /**
   * Null until the first getDetailHelper call, then reused.
   */
  private UnlockApi detailHelper;

  /**
   * Null until setEpisodes runs or a fetch succeeds.
   */
  private List episodes;
  private long startTime;
  private String sessionId;
  /**
   * Holds WeakReferences, so a registered callback does not keep its owner alive. A cleared entry
   * stays in the list and is skipped when callbacks are notified.
   */
  private final List callbacks = new ArrayList<>();
  /**
   * Maps a boxed count type to an Integer total; a type that is not present counts as 0.
   */
  private final ConcurrentHashMap counts = new ConcurrentHashMap<>();
  private boolean firstFlag = true;

  public DramaDetailContextImpl(
      DramaDetailConfig config, IDramaDetailDepend depend, ConfigSource player) {
    this.player = player;
    this.depend = depend;
    this.config = config;
  }

  @Override
  public IDramaDetailDepend getDepend() {
    return depend;
  }

  @Override
  public DramaDetailListeners getListenerHolder() {
    return listenerHolder;
  }

  @Override
  public UnlockApi getDetailHelper() {
    if (detailHelper == null) {
      // The helper gets this context, so it reads state through the same getters.
      detailHelper = new DramaUnlockManager(this);
    }
    return detailHelper;
  }

  @Override
  public void setEpisodes(List episodes) {
    this.episodes = episodes;
  }

  @Override
  public int getEpisodeNum() {
    return config.episodeNum;
  }

  @Override
  public int getCurrentEpisode() {
    return player.getCurrentEpisode();
  }

  public boolean isMembershipEnabled() {
    return MembershipManager.get().isMember();
  }

  @Override
  public void logDebug(String message) {
    player.logDebug(message);
  }

  @Override
  public void logWarning(String message) {
    player.logWarning(message);
  }

  @Override
  public void registerCListener(ItemChange listener) {
    // Replaces any earlier listener of this kind in the holder and also registers it with the
    // player.
    listenerHolder.setListenerC(getDramaId(), listener);
    player.registerCListener(listener);
  }

  @Override
  public void dispatchDetail(DramaDetail detail) {
    if (player != null) {
      player.dispatchDetail(detail);
    }
  }

  @Override
  public void registerBListener(SpeedOption listener) {
    listenerHolder.setListenerB(getDramaId(), listener);
    player.registerBListener(listener);
  }

  @Override
  public void registerAListener(ItemUpdate listener) {
    listenerHolder.setListenerA(getDramaId(), listener);
    player.registerAListener(listener);
  }

  @Override
  public void notifyEpisodeChange(int currentEpisode) {
    player.notifyEpisodeChange(currentEpisode);
  }

  @Override
  public String getSessionId() {
    // Generated on the first request, then fixed for the life of this context.
    if (sessionId == null) {
      sessionId = IdUtil.timestampRandomId();
    }
    return sessionId;
  }

  @Override
  public List getEpisodes() {
    if (episodes == null) {
      // Gives a fresh empty list rather than null, so changes a caller makes to it are not kept.
      return new ArrayList<>();
    }
    return episodes;
  }

  @Override
  public int getCount(int countType) {
    Integer count = (Integer) counts.get(countType);
    return count != null ? count : 0;
  }

  @Override
  public void init() {
    // getStartTime returns 0 until this has run.
    startTime = System.currentTimeMillis();

    Object lo = depend.getLifecycleOwner();
    // Membership changes are observed only if the host's object is an androidx LifecycleOwner.
    // LiveData passes the current value once the owner is active and drops the observer when it is
    // destroyed.
    if (lo instanceof LifecycleOwner) {
      DigitalManager.getInstance()
          .getMembershipLiveData()
          .observe((LifecycleOwner) lo, lifecycleObserver);
    }
  }

  private final Observer<LoginState> lifecycleObserver = new Observer<LoginState>() {
    @Override
    public void onChanged(LoginState loginState) {
      // Refetches with no callback; notifyCallbacks runs right after the call returns, without
      // waiting for the fetch result.
      fetchDramaDetail(null);
      notifyCallbacks();
    }
  };

  private void notifyCallbacks() {
    // A reference whose callback has been collected is skipped; each live one gets success(true).
    for (WeakReference ref : (List<WeakReference>) callbacks) {
      JoliCallback callback = (JoliCallback) ref.get();
      if (callback != null) {
        callback.onResult(JoliResult.success(true));
      }
    }
  }

  @Override
  public boolean isFirst() {
    return firstFlag;
  }

  @Override
  public void shareDrama(int shareContent) {
    // The config's drama name is formatted into the share message; shareContent is passed through
    // unchanged.
    ShareHelper.share(getDramaId(), "DRAMA",
        LanguageManager.getString(R.string.game_share),
        LanguageManager.getString(R.string.drama_watch_for_free_instantly_one_click_and_start_now, config.dramaName),
        shareContent);
  }

  @Override
  public void fetchDramaDetail(JoliCallback callback) {
    DramaDetailRepo.getInstance().fetchDetail(false, getDramaId(), 1, new JoliCallback() {
      @Override
      public void onResult(JoliResult result) {
        // On success the callback receives the episode list, not the whole detail. On failure it
        // gets the code and message with null data, and stored state is left as it was.
        if (result.isSuccess()) {
          DramaDetail detail = (DramaDetail) result.getData();
          if (player != null) {
            player.dispatchDetail(detail);
          }
          setEpisodes(detail.getEpisodes());
          // The fresh detail carries the server's favourite state; the screen may have shown a
          // cached one.
          FavoriteRepo2.setCollected("DRAMA", detail.isCollected());
          if (callback != null) {
            callback.onResult(JoliResult.success(detail.getEpisodes()));
          }
        } else {
          if (callback != null) {
            callback.onResult(JoliResult.fail(result.getCode(), result.getMessage(), null));
          }
        }
      }
    });
  }

  @Override
  public int getPlaybackPercent() {
    return config.playbackPercent;
  }

  @Override
  public String getFromSublocation() {
    return config.fromSublocation;
  }

  @Override
  public String getDramaId() {
    return config.dramaId;
  }

  @Override
  public String getDramaName() {
    DramaDetail detail = player.getCurrentDramaDetail();
    // Prefers the title of the detail the player already holds, and uses the launch name only
    // before any detail exists.
    return detail != null ? detail.getTitle() : config.dramaName;
  }

  @Override
  public void incrementCount(int countType) {
    // Example: the first call for a type stores 1 and the second stores 2.
    Integer current = Integer.valueOf(getCount(countType) + 1);
    counts.put(countType, current);
  }

  /**
   * Nothing to release here; the membership observer is bound to the host lifecycle owner passed
   * in init.
   */
  @Override
  public void onDestroy() {
  }

  @Override
  public void addCallback(JoliCallback callback) {
    // Null is ignored, and so is a callback already held (compared by identity), so each live
    // callback is notified once per change.
    if (callback == null) {
      return;
    }
    for (WeakReference ref : (List<WeakReference>) callbacks) {
      if (ref.get() == callback) {
        return;
      }
    }
    callbacks.add(new WeakReference(callback));
  }

  @Override
  public void markNotFirst() {
    firstFlag = false;
  }

  @Override
  public String getFromLocation() {
    return config.fromLocation;
  }

  @Override
  public List getEpisodeList(String dramaId) {
    return DramaPreloader.getInstance().getCachedPlayList(dramaId);
  }

  @Override
  public void saveDrama(JoliCallback callback) {
    FavoriteRepo2.save(getDramaId(), "DRAMA", new JoliCallback() {
      @Override
      public void onResult(JoliResult result) {
        // The callback must be non-null. It is called, and the toast shown, only when the result
        // succeeds with data true; otherwise neither happens.
        boolean saved = result.isSuccess() && ((Boolean) result.getData()).booleanValue();
        if (saved) {
          callback.onResult(JoliResult.success(true));
          ToastUtil.show(LanguageManager.getString(R.string.common_save_success));
        }
      }
    });
  }

  @Override
  public void exitDramaIfNeeded() {
    // The host exits the drama only when the player's handleExit returns false, meaning the player
    // did not handle the exit itself.
    if (!player.handleExit()) {
      depend.exitDrama();
    }
  }

  @Override
  public void unsaveDrama(JoliCallback callback) {
    FavoriteRepo2.unsave(getDramaId(), "DRAMA", new JoliCallback() {
      @Override
      public void onResult(JoliResult result) {
        // Same rule as saving, but the callback receives false, meaning the drama is no longer
        // saved.
        boolean unsaved = result.isSuccess() && ((Boolean) result.getData()).booleanValue();
        if (unsaved) {
          callback.onResult(JoliResult.success(false));
          ToastUtil.show(LanguageManager.getString(R.string.common_unsave_success));
        }
      }
    });
  }

  @Override
  public long getStartTime() {
    return startTime;
  }

  @Override
  public void openMembership(JoliCallback callback, MembershipConfig config) {
    // Without membership it fails with code "-1" and data false, and player state is not touched.
    if (!isMembershipEnabled()) {
      AppLogger.warn("DramaDetailContextImpl", "openMembership: membership not enabled, skipping");
      if (callback != null) {
        callback.onResult(JoliResult.fail("-1", "membership not enabled", false));
      }
      return;
    }
    // The saved state is handed back under the same key when the view exits, so the player returns
    // to how it was before.
    int membershipState = getPlayer().saveState("membership");

    String source;
    // The parameter config shadows the field. Its non-null sourc wins. Otherwise a null config
    // gives "in_drama"; a config with sourc null gives "drama_exit" if isExitedFrom is true and
    // "in_drama" if not.
    if (config == null || (source = config.sourc) == null) {
      if (config == null || !config.isExitedFrom) {
        source = "in_drama";
      } else {
        source = "drama_exit";
      }
    }
    // The show event is reported with the chosen source before the view is created.
    MiniAppStats.reportVipMembershipShow(source);
    MembershipManager.get()
        .showMembershipView(
            player.getContainer(),
            "DRAMA",
            config,
            LayoutConfig.create(player.getContentBottomPaddingHeight()),
            new IExternalMembershipController() {
              @Override
              public void exit(JoliResult result) {
                // Restores player state first. It refetches the detail only when the result
                // succeeds with data true, then forwards the result unchanged.
                getPlayer().restoreState("membership", membershipState);
                if (result.isSuccess() && ((Boolean) result.getData()).booleanValue()) {
                  fetchDramaDetail(null);
                }
                if (callback != null) {
                  callback.onResult(result);
                }
              }
            });
  }

  @Override
  public ConfigSource getPlayer() {
    return player;
  }

  @Override
  public void loadEpisodes(String dramaId, JoliCallback callback) {
    // Fetches through the preloader asynchronously, while getEpisodeList only reads its cached
    // play list.
    DramaPreloader.getInstance().fetchPlayList(dramaId, callback);
  }
}
