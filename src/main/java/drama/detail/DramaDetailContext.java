/*
 * Declares the business-layer context of the drama detail screen. It exposes the launch values
 * (drama id and name, episode count, playback percent, source locations) and the player wrapper.
 * It also covers listener registration, episode loading, favourite, share and membership actions,
 * per-type counters and a first-visit flag. Results that arrive later are passed to a
 * JoliCallback.
 */
package drama.detail;

import drama.event.ItemChange;
import drama.event.ItemUpdate;
import drama.event.SpeedOption;
import model.DramaDetail;
import drama.detail.feed.ConfigSource;
import app.drama2.UnlockApi;

import com.quavivel.android.sdk.platform.api.IDramaDetailDepend;
import com.quavivel.android.sdk.platform.api.MembershipConfig;
import com.quavivel.android.sdk.platform.api.core.JoliCallback;

import java.util.List;

/**
 * @description: Drama 业务层上下文:
 */
public interface DramaDetailContext {

  IDramaDetailDepend getDepend();

  ConfigSource getPlayer();

  DramaDetailListeners getListenerHolder();

  UnlockApi getDetailHelper();

  /**
   * Stores the episode list that getEpisodes later returns.
   */
  void setEpisodes(List episodes);

  int getEpisodeNum();

  int getPlaybackPercent();

  String getFromSublocation();

  String getDramaId();

  String getDramaName();

  int getCurrentEpisode();

  void logDebug(String message);

  /**
   * Counters are keyed by an int type, and getCount reads back the running total.
   */
  void incrementCount(int countType);

  void logWarning(String message);

  void registerCListener(ItemChange listener);

  void dispatchDetail(DramaDetail detail);

  void registerBListener(SpeedOption listener);

  void registerAListener(ItemUpdate listener);

  void notifyEpisodeChange(int currentEpisode);

  String getSessionId();

  void init();

  String getFromLocation();

  List getEpisodes();

  List getEpisodeList(String dramaId);

  void shareDrama(int shareContent);

  /**
   * 收藏剧目。
   * <p>
   * 收藏成功后回调 true，并弹出保存成功的 Toast。
   *
   * @param callback 回调
   */
  void saveDrama(JoliCallback callback);

  /**
   * 取消收藏剧目。
   * <p>
   * 取消成功后回调 false，并弹出取消收藏成功的 Toast。
   *
   * @param callback 收藏结果回调
   */
  void unsaveDrama(JoliCallback callback);

  void exitDramaIfNeeded();

  void fetchDramaDetail(JoliCallback callback);

  void onDestroy();

  int getCount(int countType);

  /**
   * Reads true until markNotFirst is called.
   */
  boolean isFirst();

  void markNotFirst();

  void addCallback(JoliCallback callback);

  long getStartTime();

  /**
   * 尝试弹出会员付费窗。
   *
   * <p>会员功能未开启时不弹窗, 直接通过 {@code callback} 回调失败结果。
   */
  void openMembership(JoliCallback callback, MembershipConfig config);

  /** 加载剧目章节列表, 结果通过 callback 回调. */
  void loadEpisodes(String dramaId, JoliCallback callback);
}
