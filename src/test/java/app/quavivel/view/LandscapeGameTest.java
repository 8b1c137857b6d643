package app.quavivel.view;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;

import com.quavivel.android.sdk.platform.biz.container.QuavivelContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import schema.JoliSchema;
import testing.Page;
import testing.RecordingWebView;

/** A landscape game turns its container to landscape and loads once the screen has turned. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class LandscapeGameTest {

    @Test
    public void aLandscapeGameLoadsAfterTheScreenTurns() throws Exception {
        Page.startSdk();

        JoliSchema.openGameDetail("space-run", "Space Run", "home");
        Page page = Page.started(QuavivelContainerActivity.class);
        assertTrue(Page.waitFor(20000, () -> page.activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE));
        assertNull(page.loadedUrl());
        page.turn("+land");
        assertTrue(Page.waitFor(5000, () -> page.loadedUrl() != null));
        assertTrue(page.loadToComplete());
    }
}
