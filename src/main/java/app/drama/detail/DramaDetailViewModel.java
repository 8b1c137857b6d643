/*
 * Holds the detail screen's state as one mutable ViewState inside an ObservableValue and loads it
 * from DramaDetailRepo. loadDetail turns loading on and publishes the state. In the fetch callback
 * it either fills items, detail and an empty message or records the failure code and message, then
 * publishes again with loading off. The last loaded or dispatched detail is also kept in a
 * separate field that getCurrentDetail prefers. onChanged drops the state listeners and is called
 * by the view on destroy.
 */
package app.drama.detail;

import app.analytics.drama.DramaUnlockReporter;
import content.favorite.FavoriteRepo2;
import app.logging.AppLogger;
import model.DramaDetail;
import observable.ObservableValue;
import observable.ValueListener;
import app.drama.DramaDetailRepo;
import drama.detail.DramaDetailContext;

import com.quavivel.android.sdk.platform.api.DramaDetailConfig;
import com.quavivel.android.sdk.platform.api.IDramaDetailDepend;
import com.quavivel.android.sdk.platform.api.core.JoliCallback;
import com.quavivel.android.sdk.platform.api.core.JoliResult;

import java.util.ArrayList;
import java.util.List;

public class DramaDetailViewModel extends ValueListener {

    private DramaDetailConfig config;
    private IDramaDetailDepend depend;

    /**
     * A ViewState is never copied: each with method mutates this instance and returns it for
     * chaining, so every setValue republishes the same object.
     */
    public static class ViewState {
        public boolean loading = false;
        public String message = "";
        public String errorCode = "";

        public List items;
        private DramaDetail detail;

        public DramaDetail getDetail() {
            return detail;
        }

        public List getItems() {
            return items;
        }

        public ViewState(boolean loading, String message, List itemViews, DramaDetail detail) {
            new ArrayList<>();
            this.loading = loading;
            this.message = message;
            this.items = itemViews;
            this.detail = detail;
        }

        public ViewState withLoading(boolean loading) {
            this.loading = loading;
            return this;
        }

        public ViewState withDetail(DramaDetail detail) {
            this.detail = detail;
            return this;
        }

        public ViewState withMessage(String message) {
            this.message = message;
            return this;
        }


        public ViewState withItems(List items) {
            this.items = items;
            return this;
        }
    }


    /**
     * Starts idle, with an empty message, an empty item list and no detail.
     */
    public ObservableValue state = new ObservableValue(new ViewState(false, "", new ArrayList<>(), null));
    public DramaDetailContext sessionController;
    private DramaDetail detail = null;

    public DramaDetailViewModel(DramaDetailConfig config, IDramaDetailDepend dependV, DramaDetailContext sessionController) {
        this.config = config;
        this.depend = dependV;
        this.sessionController = sessionController;
    }


    @Override
    public void onChanged() {
        super.onChanged();
        state.clearListeners();
    }

    public DramaDetail getCurrentDetail() {
        // The field set by setDetail wins, which covers both details pushed through dispatchDetail
        // and successful loads; the state's detail is only the fallback.
        return this.detail != null
            ? this.detail
            : ((ViewState) state.getValue()).getDetail();
    }

    /**
     * 加载长剧信息
     */
    public void loadDetail(String trigger) {
        ViewState viewState = (ViewState) state.getValue();
        DramaUnlockReporter.reportDetailLoadStart(sessionController, trigger);

        // Loading is published before the fetch so a render can show the loading view while the
        // request runs.
        viewState.withLoading(true);
        state.setValue(viewState);
        DramaDetailRepo.getInstance().fetchDetail(true, config.dramaId, config.episodeNum, new JoliCallback() {
            @Override
            public void onResult(JoliResult result) {
                if (result.isSuccess()) {
                    DramaDetail detail = (DramaDetail) result.getData();
                    setDetail(detail);

                    ArrayList itemList = DramaDetailRepo.getInstance().toDetailList(detail);

                    AppLogger.warn("DramaDetailViewModel", "get Detail success:" + ((DramaDetail) result.getData()).getTitle());
                    // On success the message is reset to empty while errorCode keeps any earlier
                    // value; render reads errorCode only when the message is non-empty, so the old
                    // code has no effect.
                    viewState
                        .withItems(itemList)
                        .withMessage("")
                        .withDetail(detail);

                    sessionController.setEpisodes(detail.getEpisodes());

                    FavoriteRepo2.setCollected("DRAMA", detail.isCollected());

                    sessionController.dispatchDetail(detail);
                } else {

                    AppLogger.error("DramaDetailViewModel", "get Detail fail:" + result.getMessage());

                    // errorCode is assigned directly because ViewState has no chaining setter for
                    // it.
                    viewState.errorCode = result.getCode();
                    viewState.withMessage(result.getMessage());
                }

                // Both branches fall through here, turning loading off and publishing the state
                // before the load result is reported.
                viewState.withLoading(false);
                state.setValue(viewState);

                DramaUnlockReporter.reportDetailLoadResult(sessionController, trigger, result.isSuccess(), result.getCode(), result.getMessage());
            }
        });
    }

    public void setDetail(DramaDetail detail) {
        this.detail = detail;
    }
}
