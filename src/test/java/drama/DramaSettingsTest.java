/*
 * Drives the settings panel of an open drama detail. pick opens the panel, waits until its
 * presenter has more than one subtitle option, opens a row, clicks the visible item with the given
 * label, and waits for the panel mask to go. summary opens the panel only to read one summary
 * text, then removes the mask itself. The test uses them in a fixed order: speed, then quality
 * (which swaps in a new player whose first load is checked), then subtitles on and off.
 */
package drama;

import static drama.DramaScreen.page;
import static drama.DramaScreen.player;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.quavivel.android.sdk.platform.api.DramaDetailConfig;
import com.quavivel.android.sdk.platform.api.QuavivelSDKProvider;
import com.quavivel.android.sdk.platform.biz.drama.detail.feeds.player.FeedExoPlayer;
import com.quavivel.android.sdk.platform.impl.R;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.drama.detail.DramaDetailViewImpl;
import app.panel.PanelMask;
import app.sdk.bridge.DramaDetailLauncher;
import drama.settings.DramaSettingsPanel;
import drama.settings.DramaSettingsPresenter;

/** The settings panel over a playing episode: speed reaches the player, a quality change fetches the stream again, subtitles switch. */
@RunWith(RobolectricTestRunner.class)
public class DramaSettingsTest {

    /** Opens the panel, its row, and picks the item labelled; the panel closes. */
    private static void pick(DramaDetailViewImpl detail, int row, String label) throws Exception {
        // showSettingsPanel must put a mask over the detail, and the assertion fails at once if it
        // did not.
        detail.showSettingsPanel();
        assertTrue(PanelMask.hasMask(detail));
        // get(0) takes the first panel found in the detail's view tree and throws
        // IndexOutOfBoundsException when none is there.
        DramaSettingsPanel panel = DramaScreen.all(detail, DramaSettingsPanel.class).get(0);
        // Each panel asks for the video info; its answer rebuilds the lists on the bridge's thread: open a row once that is over.
        Field field = DramaSettingsPanel.class.getDeclaredField("presenter");
        // presenter is a private field, so it is read by reflection; renaming that field makes
        // getDeclaredField throw NoSuchFieldException.
        field.setAccessible(true);
        DramaSettingsPresenter presenter = (DramaSettingsPresenter) field.get(panel);
        // More than one subtitle option is taken as the sign that the video info has arrived; the
        // wait gives up after 10 s.
        assertTrue(DramaScreen.waitFor(() -> presenter.getSubtitleOptions().size() > 1, 10000));
        // A condition that never holds makes this call a pause of 200 ms, so the lists rebuilt on
        // the other thread can settle before a row is opened.
        DramaScreen.waitFor(() -> false, 200);
        panel.findViewById(row).performClick();
        View item = null;
        // The last shown TextView whose text equals label wins; isShown skips matching labels that
        // sit in rows that are not open.
        for (TextView text : DramaScreen.all(panel, TextView.class)) {
            if (label.equals(text.getText().toString()) && text.isShown()) item = text;
        }
        while (item != null && !item.isClickable()) item = (View) item.getParent();
        // The loop above climbs from the label to its nearest clickable ancestor, because the
        // TextView itself may not take clicks; if no label matched, item is null and this line
        // throws NullPointerException.
        item.performClick();
        assertTrue(DramaScreen.waitFor(() -> !PanelMask.hasMask(detail), 5000));
    }

    /**
     * Removes the mask directly instead of picking anything, then waits up to 5 s, so the next
     * pick or summary starts with no panel open.
     */
    private static String summary(DramaDetailViewImpl detail, int text) throws Exception {
        detail.showSettingsPanel();
        String value = ((TextView) DramaScreen.all(detail, DramaSettingsPanel.class).get(0).findViewById(text)).getText().toString();
        PanelMask.removeMask(detail);
        assertTrue(DramaScreen.waitFor(() -> !PanelMask.hasMask(detail), 5000));
        return value;
    }

    @Test
    public void speedQualityAndSubtitlesChosenInTheSettingsPanel() throws Exception {
        Application app = DramaScreen.startSdk(new QuavivelSDKProvider() {
        });
        DramaDetailLauncher.get().openDramaDetail(new DramaDetailConfig("d100", 1));
        Activity activity = DramaScreen.startedActivity(app);
        // Waits up to 15 s for episode 1's page to exist and become active before the detail view
        // is searched.
        assertTrue(DramaScreen.waitFor(() -> page(activity, 1) != null && page(activity, 1).isActive(), 15000));
        DramaDetailViewImpl detail = DramaScreen.all(activity.getWindow().getDecorView(), DramaDetailViewImpl.class).get(0);

        pick(detail, R.id.setting_speed_layout, "1.5x");
        // A delta of 0 means the player's speed must be exactly 1.5f.
        assertEquals(1.5f, player(page(activity, 1)).getSpeed(), 0f);

        // Kept only so the wait below can tell the replacement player apart from this one.
        FeedExoPlayer before = player(page(activity, 1));
        pick(detail, R.id.setting_quality_layout, "720P");
        // A quality change counts as done once page 1 holds a different player object.
        assertTrue(DramaScreen.waitFor(() -> player(page(activity, 1)) != null && player(page(activity, 1)) != before, 10000));
        FeedExoPlayer after = player(page(activity, 1));
        // Loads are watched before giveSurface so the player's first load is recorded.
        List<String> loads = DramaScreen.watchLoads(after);
        DramaScreen.giveSurface(after);
        assertTrue(DramaScreen.waitFor(() -> !loads.isEmpty(), 15000));
        // The first space-separated field of the first load, mapped back by original, must still
        // be d100's episode 1 stream.
        assertEquals("https://oss.demosdk.example/dramas/d100/1.m3u8", DramaScreen.original(loads.get(0).split(" ")[0]));
        assertEquals("720P", summary(detail, R.id.setting_quality_text));

        pick(detail, R.id.setting_subtitles_layout, "English");
        assertEquals("English", summary(detail, R.id.setting_subtitles_text));
        pick(detail, R.id.setting_subtitles_layout, "Off");
        // After Off the summary is only required to no longer read English.
        assertFalse("English".equals(summary(detail, R.id.setting_subtitles_text)));
    }
}
