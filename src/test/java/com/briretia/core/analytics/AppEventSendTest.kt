/*
 * Starts the stub host API server, logs one button-click action through AnalyticsTracker, then
 * polls the server until an event arrives or 20 seconds pass. The action carries extras, a failure
 * status and a page location. The single received record holds the event's JSON body and the
 * request headers, and the test checks both field by field.
 */
package com.briretia.core.analytics

import com.briretia.core.utils.DeviceIdProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import proto.ActionOuterClass.Action
import proto.EventOuterClass
import proto.Page
import stubs.hostapi.EventArea
import stubs.hostapi.HostApiServer

/** An event tracked in the app reaches the host API's event endpoint through EventApiFactory, with the app's headers. */
@RunWith(RobolectricTestRunner::class)
class AppEventSendTest {
    @Test
    fun trackedEventReachesTheHostApiWithTheAppHeaders() {
        // Started before the action is logged, so the event the tracker sends has an endpoint to
        // reach.
        HostApiServer.start()
        AnalyticsTracker.logAction(
            Action.ButtonClick, extras = mapOf("button" to "retry"),
            status = StatusEvent(EventOuterClass.StatusMessage.Status.Failure, "timeout", "E1"),
            page = AnalyticsLocation(Page.PageName.DealsList, "tab")
        )
        // The send is not awaited directly, so the test polls every 50 ms with a deadline; if
        // nothing arrives, single() below fails instead of the loop hanging.
        val deadline = System.currentTimeMillis() + 20_000
        while (EventArea.received().isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(50)

        // single() also fails on two or more events, so one logged action must produce exactly one
        // send.
        val got = EventArea.received().single()
        val event = got.getJSONObject("event")
        assertEquals("ButtonClick", event.getString("action"))
        assertEquals("DealsList", event.getString("page"))
        assertEquals("retry", event.getJSONObject("extras").getString("button"))
        // The page type from AnalyticsLocation joins the caller's extras under pageType, while the
        // page name becomes the top-level page field.
        assertEquals("tab", event.getJSONObject("extras").getString("pageType"))
        assertEquals("Failure", event.getString("status"))
        assertEquals("E1", event.getString("statusCode"))
        val headers = got.getJSONObject("headers")
        assertEquals(DeviceIdProvider.instance.id(), headers.getString("x-device-id"))
        assertEquals("android", headers.getString("x-platform"))
        assertTrue(headers.has("x-app-version"))
        assertTrue(headers.getString("accept-language").isNotEmpty())
    }
}
