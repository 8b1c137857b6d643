/*
 * Checks that a game page's purchase and subscription bridge calls come back with the SDK's
 * not-implemented answers when the host supplies no payment service. The test starts the SDK as a
 * host user and opens a game page. The async product and plan queries answer directly. The sync
 * payment, subscription and panel calls return only an id, and their outcome arrives later as a
 * state event matched by that id. A final query without product ids shows the parse-failure
 * answer.
 */
package app.jsapi;

import static org.junit.Assert.assertEquals;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import testing.HostGame;
import testing.Page;
import testing.RecordingWebView;

/**
 * A game page's purchase calls go to what the host hands in; the tree's host (QuavivelServiceImpl) hands in no payment
 * service or membership UI, so each answers with the SDK's own result for that case.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class PagePurchaseTest {

    @Test
    public void purchasesAnswerTheHostsMissingPaymentServiceAndTheirResultsReachThePage() throws Exception {
        HostGame.startSdk("host-user-1", null);
        Page page = HostGame.open("puzzle-2048");
        JSONArray ids = new JSONArray().put("gems_100");
        JSONObject notImplemented = new JSONObject().put("errNo", -1).put("errMsg", "host not implement payment");
        // Both sides are compared as text, so the answer must carry exactly errNo and errMsg with
        // these values and no further keys.
        assertEquals(notImplemented.toString(), page.async("requestProductDetailsAsync",
                new JSONObject().put("appStoreProductIds", ids), 15000).toString());
        assertEquals(notImplemented.toString(), page.async("requestSubscriptionPlansAsync",
                new JSONObject().put("appStoreProductIds", ids).put("type", "subs"), 15000).toString());

        JSONObject order = new JSONObject().put("productId", "gems_100").put("price", 199);
        // The sync answer holds only the new order id under data.orderUUID. The outcome comes
        // later as an onPaymentStateChange event, which HostGame.event picks out by that id.
        String orderId = page.sync("requestPaymentSync", order).getJSONObject("data").getString("orderUUID");
        JSONObject paid = HostGame.event("onPaymentStateChange", "orderUUID", orderId);
        assertEquals("FAILURE", paid.getString("status"));
        // Payment failures are checked by errCode, while the subscription failure further down is
        // checked by its errMsg text.
        assertEquals("FAIL_NOT_IMPL", paid.getJSONObject("orderResponse").getString("errCode"));
        String subId = page.sync("requestSubscriptionSync", order).getJSONObject("data").getString("subUUID");
        JSONObject subscribed = HostGame.event("onSubscriptionStateChange", "subUUID", subId);
        assertEquals("FAILURE", subscribed.getString("status"));
        assertEquals("host not implement payment", subscribed.getJSONObject("orderResponse").getString("errMsg"));
        // The subscription panel's id comes back under subUUID, the same key the subscription call
        // uses, and is matched against its own event name.
        String panelId = page.sync("invokeSubscriptionPanelSync", new JSONObject().put("type", "GAME")).getJSONObject("data").getString("subUUID");
        assertEquals("FAILURE", HostGame.event("onSubscriptionPanelStateChange", "subUUID", panelId).getString("status"));

        // With no appStoreProductIds in the params, the lookup fails. The answer's errMsg is a
        // fixed prefix followed by org.json's "No value for" message.
        JSONObject noIds = page.async("requestProductDetailsAsync", new JSONObject(), 15000);
        assertEquals(-1, noIds.getInt("errNo"));
        assertEquals("Failed to create login status: No value for appStoreProductIds", noIds.getString("errMsg"));
    }
}
