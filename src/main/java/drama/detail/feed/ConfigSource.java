package drama.detail.feed;

import android.view.ViewGroup;

import callback.ItemChange;
import callback.ItemUpdate;
import callback.SpeedOption;
import listener.DetailListener;
import model.DramaDetail;
import pendant.PendantCallback;

/**
 * Operations a detail player offers its host: status and action dispatch, episode navigation and
 * lookup, padding heights, listener registration, clear-screen mode, and feed scroll locks.
 */
public interface ConfigSource {
    void dispatchStatus(String status);
    void dispatchAction(String action);
    void setSpeedOption(SpeedOption speedOption);
    void setDramaDetail(DramaDetail detail);
    void setItemUpdate(ItemUpdate itemUpdate);
    void setItemChange(ItemChange itemChange);
    void onEpisodeChanged(int episode);
    ViewGroup getContainer();
    int getContentBottomPaddingHeight();
    int getContentTopPaddingHeight();
    DramaDetail getCurrentDramaDetail();
    int getCurrentEpisode();
    PendantCallback getPendantController();
    void addDetailListener(DetailListener detailListener);
    void goToEpisode(int episode);
    boolean onBackPressed();
    void scrollToNext();
    int queryValue(String key);
    boolean isClearScreenMode();
    void removeDetailListener(DetailListener detailListener);
    void adjustValue(String key, int delta);
    void onDestroy();
    void setClearScreenMode(boolean clearScreen);
    void setDisableFeedScroll(boolean disable);
    /**
     * Separate from setDisableFeedScroll, which covers all scrolling; this one covers only moving
     * forward.
     */
    void setDisableFeedScrollToNext(boolean disable);
}
