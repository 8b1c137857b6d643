package sdk.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static sdk.entry.DramaFeed.overlay;
import static sdk.entry.DramaFeed.waitFor;

import com.quavivel.android.sdk.platform.api.HostUIService;
import com.quavivel.android.sdk.platform.api.IExternalMembershipController;
import com.quavivel.android.sdk.platform.api.core.JoliResult;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.drama2.StringPair;
import app.drama2.UnlockApi;
import app.prefs.PreferenceStore;
import app.prefs.PreferenceStores;
import config.DigitalManager;
import config.TokenManager;
import feed.DramaFeedItemView;
import stubs.platform.PlatformServer;
import stubs.platform.PlatformState;

/** The host's membership view unlocks a locked episode only for a paid standard member; the view is offered once in 8 hours. */
@RunWith(RobolectricTestRunner.class)
public class MembershipUnlockTest {

    @Test
    public void theHostsMembershipViewUnlocksOnlyForAPaidMember() throws Exception {
        AtomicReference<IExternalMembershipController> membership = new AtomicReference<>();
        DramaFeed feed = new DramaFeed();
        HostUIService ui = feed.hostMembershipUi(membership);
        // host-user-2 holds 5 gems (too few for an episode) and no paid membership; the host hands in no ads.
        feed.openDrama("host-user-2", null, ui);
        DramaFeedItemView item = feed.page(4);
        UnlockApi unlock = item.getDramaDetailContext().getDetailHelper();
        PreferenceStore store = PreferenceStores.create("drama_unlock_store");
        assertTrue(waitFor(5000, overlay(item)::isOverlayVisible));
        assertTrue(waitFor(15000, () -> membership.get() != null));

        // The viewer confirms in the host's view, but nothing was paid: no membership unlock, the no-ad step opens it.
        membership.get().exit(JoliResult.success(true));
        assertTrue(waitFor(15000, () -> !overlay(item).isOverlayVisible()));
        assertFalse(store.getBoolean("d100_4", false));

        // The membership is bought by the test's own call; the SDK's wallet state is fetched again.
        PlatformState server = PlatformServer.instance().state;
        server.subscribe(server.userOf(TokenManager.getValidAccessToken()), "STANDARD", "plan-monthly", System.currentTimeMillis() + 3600_000L);
        AtomicReference<JoliResult> wallet = new AtomicReference<>();
        DigitalManager.getInstance().forceUpdate("test", wallet::set);
        assertTrue(waitFor(15000, () -> wallet.get() != null && DigitalManager.getInstance().isActiveOrCanceled()));

        // Within 8 hours of the last offer the view is not offered again.
        AtomicReference<JoliResult> refused = new AtomicReference<>();
        membership.set(null);
        unlock.requestUnlockStatus(5, refused::set);
        assertEquals("FAIL_CANNOT_MEMBER_UNLOCK", refused.get().getCode());

        // Nine hours later (the last offer's time moved back), the member's confirmation unlocks episode 5.
        store.putLong("latest_member_prompt_time", System.currentTimeMillis() - 9 * 3600_000L);
        AtomicReference<JoliResult> result = new AtomicReference<>();
        unlock.requestUnlockStatus(5, result::set);
        assertTrue(waitFor(15000, () -> membership.get() != null));
        membership.get().exit(JoliResult.success(true));
        assertTrue(waitFor(15000, () -> result.get() != null));
        assertTrue(result.get().getMessage(), result.get().isSuccess());
        assertEquals("MEMBER", ((StringPair) result.get().getData()).first());
        assertTrue(store.getBoolean("d100_5", false));
        assertTrue(waitFor(15000, () -> !unlock.getEpisodeState(5).isLocked()));
    }
}
