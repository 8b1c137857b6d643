/*
 * Robolectric tests that render the merchant screen's row adapters and the product sort sheet
 * inside a SortHost activity, then read texts, visibilities and recorded taps off the created
 * views. The rows helper attaches an adapter to a fresh RecyclerView, sets it as the activity's
 * content and idles the main looper so every row is bound before its children are read. Each later
 * call replaces the previous content view. SortHost also serves as the ProductSortListener, so
 * sort choices land in its picked list. JUnit builds a new instance of this class per test method,
 * so no two tests share that list.
 */
package com.briretia.paylater.moudle.merchant

import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.briretia.commonbiz.R
import com.briretia.commonbiz.network.Deals
import com.briretia.commonbiz.network.FavoritePage
import com.briretia.commonbiz.network.RewardCenterCampaign
import com.briretia.commonbiz.network.Voucher
import com.briretia.commonbiz.network.VoucherWrapper
import com.briretia.paylater.moudle.merchant.ui.ProductSortListener
import com.briretia.paylater.moudle.merchant.ui.ProductSortMenusDialogFragment
import com.briretia.paylater.utils.formatDate
import com.briretia.paylater.widget.webview.ui.sheet.MerchantRewardsProvider
import com.briretia.paylater.widget.webview.ui.sheet.SavePageAdapter
import com.chad.library.adapter.base.BaseProviderMultiAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The merchant rows and the sort sheet: what each row type shows and what its taps report. */
@RunWith(RobolectricTestRunner::class)
class MerchantRowsTest {
    /**
     * Host activity that records every sort type handed to onSortSelected, in call order; the sort
     * sheet test reads picked to learn which taps were reported.
     */
    class SortHost : AppCompatActivity(), ProductSortListener {
        val picked = mutableListOf<Int>()
        override fun onSortSelected(sortType: Int) {
            picked += sortType
        }
    }

    /**
     * setup() creates, starts and resumes the activity, so dialogs can be shown and views laid out
     * on it.
     */
    private val activity = Robolectric.buildActivity(SortHost::class.java).setup().get()

    /**
     * Runs every task queued on the paused main looper; posted layout passes, fragment
     * transactions and dismissals only take effect after this.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Returns only the children the RecyclerView has laid out; the assertions assume every item
     * fits on screen, so child index n is the row for adapter position n.
     */
    private fun rows(adapter: RecyclerView.Adapter<*>): List<View> {
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); this.adapter = adapter }
        activity.setContentView(list)
        idle()
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * Reads a child TextView's text as a String; a missing id makes findViewById return null and
     * the call throw.
     */
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun sortSheetMarksTheCurrentSortAndReportsOnlyAnotherOne() {
        // Each call shows a new sheet told through the product_sort_type argument that the current
        // sort is 2, and idles so its view exists.
        fun show() = ProductSortMenusDialogFragment().apply { arguments = bundleOf("product_sort_type" to 2) }
            .also { it.show(activity.supportFragmentManager, "sort"); idle() }
        var sheet = show()
        val menu = sheet.requireView().findViewById<LinearLayout>(R.id.menu_container)
        val items = (0 until menu.childCount).map { menu.getChildAt(it) }
        assertEquals(listOf("Popular", "Newest", "Price: low to high", "Price: high to low"), items.map { it.text(R.id.tvSortName) })
        // Only the entry at index 2, the current sort, shows the check mark.
        assertEquals(listOf(View.GONE, View.GONE, View.VISIBLE, View.GONE), items.map { it.findViewById<View>(R.id.ivSelected).visibility })
        // The last entry hides its divider.
        assertEquals(View.GONE, items[3].findViewById<View>(R.id.vDivider).visibility)
        // Tapping the current sort only closes the sheet; the final check on picked shows this tap
        // reported nothing.
        items[2].performClick()
        idle()
        assertFalse(sheet.isAdded)
        // A second sheet is needed because the first one was dismissed.
        sheet = show()
        sheet.requireView().findViewById<LinearLayout>(R.id.menu_container).getChildAt(3).performClick()
        idle()
        // Only the tap on index 3 reached the listener, so picked holds that single value.
        assertEquals(listOf(3), activity.picked)
    }

    @Test
    fun rewardRowsShowEachTypeAndAClaimedVoucherReportsNoTap() {
        val taps = mutableListOf<Int>()
        // Every item maps to view type 3, so the one MerchantRewardsProvider binds all four mixed
        // data types.
        val adapter = object : BaseProviderMultiAdapter<Any>() {
            override fun getItemType(data: List<Any>, position: Int) = 3
        }
        // The callback's first argument is the adapter position; taps collects those positions.
        adapter.addItemProvider(MerchantRewardsProvider { position, _ -> taps += position })
        adapter.setList(listOf(
            VoucherWrapper(Voucher("AMOUNT", "PHP", "100", "500")),
            VoucherWrapper(Voucher("PERCENTAGE", "PHP", "10", "200", "50"), isClaimed = true),
            RewardCenterCampaign(null, 300),
            Deals("D1", "Buy 1 take 1"),
        ))
        val rows = rows(adapter)
        // Voucher titles join the amount with a peso sign for AMOUNT and with a percent sign for
        // PERCENTAGE; the campaign row's title stays empty.
        assertEquals(listOf("₱100 off", "10% off", "", "Buy 1 take 1"), rows.map { it.text(R.id.tvTitle) })
        assertEquals("Min. spend ₱500", rows[0].text(R.id.tvDes))
        assertEquals("Min. spend ₱200, capped at ₱50", rows[1].text(R.id.tvDes))
        // The campaign row's action shows the 300 passed to RewardCenterCampaign, and the claimed
        // voucher shows Claimed instead of Claim.
        assertEquals(listOf("Claim", "Claimed", "300", "View"), rows.map { it.text(R.id.tvAction) })
        // Only the campaign row shows the ivAtomePlus icon.
        assertEquals(listOf(View.GONE, View.GONE, View.VISIBLE, View.GONE), rows.map { it.findViewById<View>(R.id.ivAtomePlus).visibility })
        rows.forEach { it.findViewById<View>(R.id.llAction).performClick() }
        // Position 1, the claimed voucher, is absent, so a claimed voucher's action reports no
        // tap.
        assertEquals(listOf(0, 2, 3), taps)
    }

    @Test
    fun savedPageRowReportsBodyAndActionTapsApart() {
        // The last argument is an epoch-millisecond time; the expected text comes from formatDate
        // itself rather than a literal, so the check holds whatever format it produces.
        val page = FavoritePage("Shoe Hub", "https://shoes.invalid/sale", null, 1765756800000)
        val taps = mutableListOf<String>()
        // The first callback handles body taps and the second handles the action view; each
        // records the position and title.
        val adapter = SavePageAdapter({ i, p -> taps += "open $i ${p.title}" }, { i, p -> taps += "action $i ${p.title}" })
        adapter.setList(listOf(page))
        val row = rows(adapter).single()
        assertEquals(listOf("Shoe Hub", "https://shoes.invalid/sale", 1765756800000L.formatDate()),
            listOf(row.text(R.id.tvTitle), row.text(R.id.tvUrl), row.text(R.id.tvTime)))
        row.findViewById<View>(R.id.content).performClick()
        row.findViewById<View>(R.id.right).performClick()
        // Each tap reached only its own callback, in order, and both carried position 0.
        assertEquals(listOf("open 0 Shoe Hub", "action 0 Shoe Hub"), taps)
    }
}
