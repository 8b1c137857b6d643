/*
 * Opens DealsActivity through its ARouter route with the stub host API running. The two tabs are
 * read from the CommonNavigator, and the deal titles from each ViewPager page's RecyclerView.
 * Tapping the second tab must switch the page, recolour the first tab and send one TabSwitch
 * event, captured by a sender set on AnalyticsTracker. Lists fill after loading, so reads go
 * through a helper that idles the main looper until rows appear or 20 seconds pass.
 */
package com.briretia.paylater.moudle.deals

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.briretia.commonbiz.R
import com.briretia.core.analytics.AnalyticsTracker
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import proto.ActionOuterClass.Action
import stubs.hostapi.HostApiServer

/** The deals screen, opened through ARouter as the app opens it: its two tabs, each with its deals from the host API. */
@RunWith(RobolectricTestRunner::class)
class DealsActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Idles the main looper and sleeps 20 ms per round until done holds or the deadline passes; it
     * does not fail on timeout, and the caller's assertions judge the outcome.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // One more idle after the loop runs work posted during the last round.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The deal names the tab at [position] shows. */
    private fun DealsActivity.shownDeals(position: Int): List<String> {
        // android:switcher:<pager id>:<position> is the tag FragmentPagerAdapter gives its page
        // fragments, and the fragment's root view is the list.
        val list = supportFragmentManager.findFragmentByTag("android:switcher:${R.id.view_pager}:$position")?.view as RecyclerView?
        idleUntil { (list?.childCount ?: 0) > 0 }
        // Gives an empty list when the page or its rows never appear within the wait.
        return (0 until (list?.childCount ?: 0)).map { list!!.getChildAt(it).findViewById<TextView>(R.id.tvTitle).text.toString() }
    }

    @Test
    fun tabsShowTheirCurrentDealsAndATabTapSwitchesPage() {
        HostApiServer.start()
        val tabs = mutableListOf<Map<String, String>>()
        // The sender receives batches of events, and only TabSwitch extras are kept, so other
        // tracked events don't affect the check below.
        AnalyticsTracker.setSender { events -> events.filter { it.action == Action.TabSwitch }.forEach { tabs += it.extras } }
        ARouter.getInstance().build("/path/DealsActivity").navigation(app)
        val intent: Intent = shadowOf(app).nextStartedActivity
        val deals = Robolectric.buildActivity(DealsActivity::class.java, intent).setup().get()

        val navigator = deals.binding.indicator.navigator as CommonNavigator
        val titles = (0..1).map { navigator.getPagerTitleView(it) as TabTitleView }
        assertEquals(listOf("Exclusive deals", "Merchant deals"), titles.map { it.text.toString() })
        // The selected tab shows text_dark_black; after the switch, the unselected first tab turns
        // cloudy_blue.
        assertEquals(deals.getColor(R.color.text_dark_black), titles[0].currentTextColor)
        // The ended deal is not listed.
        assertEquals(listOf("20% off your first pay-later order", "Free delivery on orders over 500"), deals.shownDeals(0))

        titles[1].performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, deals.binding.viewPager.currentItem)
        assertEquals(deals.getColor(R.color.cloudy_blue), titles[0].currentTextColor)
        // One tap gives exactly one TabSwitch event, tagged with the merchant tab.
        assertEquals(listOf(mapOf("tab" to "MERCHANT_DEAL")), tabs)
        assertEquals(listOf("Coffee Corner: buy 1 take 1", "Shoe Hub: 15% off running shoes"), deals.shownDeals(1))
        // The first merchant deal hides its description view.
        assertEquals(View.GONE, (deals.supportFragmentManager.findFragmentByTag("android:switcher:${R.id.view_pager}:1")!!.view as RecyclerView)
            .getChildAt(0).findViewById<View>(R.id.tvDes).visibility)
    }
}
