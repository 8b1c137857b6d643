package drama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.quavivel.android.sdk.platform.api.AbsDramaDetailView;
import com.quavivel.android.sdk.platform.api.DramaDetailConfig;
import com.quavivel.android.sdk.platform.api.IDramaDetailDepend;
import com.quavivel.android.sdk.platform.api.core.JoliResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.config.SdkInfo;
import drama.detail.feed.PlayerView;
import source.JoliSource;
import stubs.platform.PlatformServer;

/** DramaNavHost builds the detail view of d100 and its feed pager gets the stand-in server's episodes. */
@RunWith(RobolectricTestRunner.class)
public class DramaNavHostTest {

    /**
     * Depth-first search: it returns the root if it matches, otherwise the first match in child
     * order, or null when none is found.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void detailViewShowsTheServersEpisodes() throws Exception {
        PlatformServer.start();
        SdkInfo.setJoliSource(JoliSource.of("src.e30.sig"));
        sdk.entry.ModuleRegistrarAccess.register(org.robolectric.RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JoliResult result = new DramaNavHost().launchDramaDetail(activity, new DramaDetailConfig("d100", 1), new IDramaDetailDepend() {
            @Override public Object getLifecycleOwner() { return activity; }
            @Override public void showStatusBar() { }
            @Override public void hideStatusBar() { }
            @Override public int getContentTopPaddingHeight() { return 0; }
            @Override public int getContentBottomPaddingHeight() { return 0; }
            @Override public void exitDrama() { }
        });
        assertTrue(result.isSuccess());
        AbsDramaDetailView view = (AbsDramaDetailView) result.getData();
        // The view is put into the activity before the pager is looked up and polled.
        activity.setContentView(view);
        androidx.viewpager.widget.ViewPager pager = find(view, androidx.viewpager.widget.ViewPager.class);
        // Each pass idles the main looper to run posted work, then sleeps 20 ms for background
        // answers. The loop ends on the first page or after 15 s, and the assertion below reports
        // the count either way.
        long end = System.currentTimeMillis() + 15000;
        while ((pager.getAdapter() == null || pager.getAdapter().getCount() == 0) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(12, pager.getAdapter().getCount());
        assertTrue(find(view, PlayerView.class) != null);
    }
}
