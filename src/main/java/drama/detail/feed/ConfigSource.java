package drama.detail.feed;

import android.view.ViewGroup;

import drama.event.ItemChange;
import drama.event.ItemUpdate;
import drama.event.SpeedOption;
import listener.DetailListener;
import model.DramaDetail;
import pendant.PendantCallback;

/**
 * Operations a detail player offers its host: logging hooks, episode navigation and lookup, padding heights, listener registration, clear-screen mode, and feed scroll locks.
 */
public interface ConfigSource {
    void logDebug(String message);
    void logWarning(String message);
    void registerBListener(SpeedOption speedOption);
    void dispatchDetail(DramaDetail detail);
    void registerAListener(ItemUpdate itemUpdate);
    void registerCListener(ItemChange itemChange);
    void notifyEpisodeChange(int episode);
    ViewGroup getContainer();
    int getContentBottomPaddingHeight();
    int getContentTopPaddingHeight();
    DramaDetail getCurrentDramaDetail();
    int getCurrentEpisode();
    PendantCallback getPendantController();
    void addContainerListener(DetailListener detailListener);
    /** True when the player took over the exit (e.g. showed a recommendation); false lets the host exit. */
    boolean handleExit();
    /** Reads the current page's value for key, e.g. to restore it later with restoreState. */
    int saveState(String key);
    void removeContainerListener(DetailListener detailListener);
    void restoreState(String key, int value);
    void setClearScreenMode(boolean clearScreen);
    void setDisableFeedScroll(boolean disable);
    /**
     * Separate from setDisableFeedScroll, which covers all scrolling; this one covers only moving
     * forward.
     */
    void setDisableFeedScrollToNext(boolean disable);
    void showEpisodeList();
    boolean isAutoPlayNext();
    void onEpisodeCompleted(int episode);
}
