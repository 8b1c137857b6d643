package app.quavivel.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.lang.reflect.Field;
import java.util.Map;

import com.quavivel.android.sdk.platform.biz.container.QuavivelContainerActivity;
import com.quavivel.android.sdk.platform.impl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.platform.PlatformServer;
import testing.Page;
import testing.RecordingWebView;

/** A game the server does not know, picked in the game portal, or a server out of reach, leaves the loading view's retry; a retry once it answers loads the game. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class GameRetryTest {

    private static boolean retryShown(Page page) {
        View retry = page.activity.findViewById(R.id.retry_button);
        return retry != null && retry.isShown();
    }

    @Test
    public void failedMetaShowsRetryAndARetryAfterTheServerAnswersLoadsTheGame() throws Exception {
        Page portal = Page.portal("QUAVIVEL_GAME");
        assertEquals(0, portal.sync("openSchemaSync", GamePortalTest.game(portal, "no-such-game")).getInt("errNo"));
        Page unknown = Page.started(QuavivelContainerActivity.class);
        assertTrue(Page.waitFor(60000, () -> retryShown(unknown)));
        assertNull(unknown.loadedUrl());

        Thread.sleep(2100); // the container takes no second open within 2 s
        // The platform API is down for a while: its host answers 503.
        PlatformServer.route("app.demosdk.example", ex -> {
            ex.sendResponseHeaders(503, -1);
            ex.close();
        });
        portal.sync("openSchemaSync", GamePortalTest.game(portal, "puzzle-2048"));
        Page page = Page.started(QuavivelContainerActivity.class);
        assertTrue(Page.waitFor(60000, () -> retryShown(page)));

        Field routes = PlatformServer.class.getDeclaredField("others");
        routes.setAccessible(true);
        ((Map<?, ?>) routes.get(null)).remove("app.demosdk.example");
        page.activity.findViewById(R.id.retry_button).performClick();
        assertTrue(Page.waitFor(60000, () -> page.loadedUrl() != null));
        assertFalse(retryShown(page));
        assertTrue(page.loadToComplete());
    }
}
