/*
 * Holds the episode picker's DramaUiState in an observable store and changes it only through
 * transforms that return new immutable states. loadDetail seeds the state with a detail, either
 * the one passed in or one fetched through the detail repository, along with the playing episode
 * and its page. selectEpisode and toggleExpanded apply user actions to that state. loadCoverImage
 * is a static helper that downloads and decodes a cover on a background executor and sets it on
 * the UI thread.
 */
package drama2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.quavivel.android.sdk.platform.api.core.JoliCallback;
import com.quavivel.android.sdk.platform.api.core.JoliResult;

import executor.BackgroundExecutor;
import model.DramaDetail;
import app.drama.DramaDetailRepo;
import app.logging.AppLogger;
import observable.ObservableValue;
import observable.ValueListener;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DramaEpisodeSelectionViewModel extends ValueListener {

    private final ObservableValue store = new ObservableValue();

    public DramaEpisodeSelectionViewModel() {
        // Starting from the empty default means getValue is never null, so the cast in
        // selectEpisode holds.
        store.setValue(new DramaUiState()); // 初始UI状态
    }

    public static void loadCoverImage(final ImageView imageView, final String url, final JoliCallback callback) {
        // Null or empty URLs return without invoking the callback.
        if (url == null || url.isEmpty()) {
            return;
        }
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                InputStream is = null;
                HttpURLConnection connection = null;
                Bitmap bitmap = null;
                try {
                    // Firebase Performance instruments the connection; connect and read timeouts
                    // are both 15 seconds.
                    connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(url).openConnection());
                    connection.setDoInput(true);
                    connection.setConnectTimeout(15 * 1000);
                    connection.setReadTimeout(15 * 1000);
                    connection.connect();
                    int responseCode = connection.getResponseCode();
                    // Only a 200 response is decoded; any other code or an exception leaves the
                    // bitmap null.
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        is = connection.getInputStream();
                        bitmap = BitmapFactory.decodeStream(is);
                    } else {
                        AppLogger.warn("DramaEpisodeSelectionViewModel","Image request failed with response code: " + responseCode);
                    }
                } catch (Exception e) {
                    AppLogger.error("DramaEpisodeSelectionViewModel","Failed to load image from " + url, e);
                } finally {
                    try {
                        if (is != null) {
                            is.close();
                        }
                        if (connection != null) {
                            connection.disconnect();
                        }
                    } catch (Exception ignored) {}
                }

                // A null bitmap, from a failed request or undecodable data, ends the task here
                // without calling the callback, so callers only ever hear of success.
                if (bitmap != null) {
                    final Bitmap finalBitmap = bitmap;
                    // 切换回 UI 线程加载
                    imageView.post(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(finalBitmap);
                            // Runs on the UI thread after the bitmap is set, so the callback must
                            // be non-null whenever an image decodes.
                            callback.onResult(JoliResult.success(true));
                        }
                    });
                }
            }
        });
    }

    private void setDetail(final DramaDetail dramaDetail, final int episodeNum) {
        // Page of the playing episode: episode 41 gives 40 / 20 = 2 and episode 20 gives 0.
        // Episode 0 also gives 0, because Java integer division truncates toward zero.
        final int selectedTab = (episodeNum - 1) / 20; // 每页20项
        store.update(new ObservableValue.ValueTransform() {
            public DramaUiState transform(DramaUiState currentState) {
                // withDetail also collapses the description and sets the scroll flag, so the
                // content strip moves to that page.
                return currentState.withDetail(dramaDetail, episodeNum, selectedTab);
            }

            @Override
            public Object apply(Object o) {
                return transform((DramaUiState) o);
            }
        });
    }

    public ObservableValue getStore() {
        return store;
    }

    public void selectEpisode(final int pageIndex, final boolean scrollToEpisode) {
        DramaUiState currentState = (DramaUiState) store.getValue();
        // For the same page no new state is stored, so listeners are not called and the current
        // scroll flag stays as it was.
        if (currentState.selectedEpisode == pageIndex) return; // 无需更新

        store.update(new ObservableValue.ValueTransform() {
            public DramaUiState transform(DramaUiState currentState) {
                return currentState.withSelectedEpisode(pageIndex, scrollToEpisode);
            }

            @Override
            public Object apply(Object o) {
                return transform((DramaUiState) o);
            }
        });
    }

    public void toggleExpanded() {
        store.update(new ObservableValue.ValueTransform() {
            public DramaUiState transform(DramaUiState currentState) {
                // toggleDescription clears the scroll flag, so expanding or collapsing the text
                // never re-scrolls the episode strip.
                return currentState.toggleDescription();
            }

            @Override
            public Object apply(Object o) {
                return transform((DramaUiState) o);
            }
        });
    }

    /**
     * 加载剧集详情
     * 如果 dramaDetail 存在，则直接使用，为 null 则从网络请求
     */
    public void loadDetail(DramaDetail dramaDetail, final String dramaId, final int episodeNum) {
        if(dramaDetail != null){
            AppLogger.info("DramaEpisodeSelectionViewModel", "Using provided DramaDetail to update UI directly.initialEpisodeNum => " + episodeNum);
            setDetail(dramaDetail, episodeNum);
        } else {
            AppLogger.info("DramaEpisodeSelectionViewModel", "Provided DramaDetail is null. Fetching from network with dramaId: " + dramaId);
            // On failure only a log is written and the state keeps no detail, so the view stays
            // unbuilt.
            DramaDetailRepo.getInstance().fetchDetail(false, dramaId, episodeNum, new JoliCallback() {
                public void onResult(JoliResult joliResult) {
                    if (joliResult.isSuccess() && joliResult.getData() != null) {
                        setDetail((DramaDetail) joliResult.getData(), episodeNum);
                    } else {
                        AppLogger.error("DramaEpisodeSelectionViewModel", "getDramaDetail for dramaId " + dramaId + " failed. " + joliResult.getMessage());
                    }
                }
            });
        }

    }
}
