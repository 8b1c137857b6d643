/*
 * Shows two deal lists, one per tab, in a ViewPager under a MagicIndicator tab strip. Both the
 * pager and the indicator take their count from tabTitles, so adding a tab means a new title, a
 * new getItem branch and a new tracking value. Tab taps move the pager, and every page selection
 * logs a tab switch event with the tab's deal type.
 */
package com.briretia.paylater.moudle.deals

import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.View

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.alibaba.android.arouter.facade.annotation.Route
import com.briretia.commonbiz.R
import com.briretia.commonbiz.mvvm.base.BaseActivity
import com.briretia.core.analytics.AnalyticsLocation
import com.briretia.core.analytics.AnalyticsTracker
import com.briretia.core.utils.DensityUtil
import com.briretia.core.utils.ResourceUtils

import databinding.ActivityDealsBinding
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

import proto.ActionOuterClass
import proto.Page

@Route(path = "/path/DealsActivity")
class DealsActivity : BaseActivity<ActivityDealsBinding>() {
    /**
     * Index order here must match the getItem and trackTabSwitch order: index 0 is the Atome deals
     * tab and index 1 is the merchant deals tab.
     */
    private val tabTitles by lazy { listOf(ResourceUtils.getString(R.string.atome_deals), ResourceUtils.getString(R.string.merchant_deals)) }

    override fun getLayoutId(): Int = R.layout.activity_deals

    override fun setupWindow(savedInstanceState: Bundle?): Boolean {
        // Layout fullscreen lets content draw under the status bar, and the light flag gives dark
        // status icons over the transparent bar.
        window.decorView?.systemUiVisibility = (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        window.statusBarColor = ContextCompat.getColor(this, android.R.color.transparent)
        return false
    }

    override fun initViewBinding(binding: ActivityDealsBinding) {
        binding.titleBar.setBackClickListener { finish() }
        initIndicator()
        initPager()
        // This must stay after initPager, because initPager clears the pager's page change
        // listeners and would remove the one this bind adds.
        ViewPagerHelper.bind(binding.indicator, binding.viewPager)
    }

    private fun initIndicator() {
        val indicator = CommonNavigator(this)
        // Adjust mode spreads the two titles across the full strip width instead of letting them
        // scroll.
        indicator.setAdjustMode(true)
        indicator.setSkimOver(false)
        indicator.setAdapter(object : CommonNavigatorAdapter() {
            override fun getCount(): Int = tabTitles.size

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // The underline width follows each title's text width, and its height is 2dp
                // converted to pixels.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT)
                indicator.setColors(ResourceUtils.getColor(R.color.text_dark_black))
                indicator.setLineHeight(DensityUtil.dp2px(2).toFloat())
                return indicator
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val view = TabTitleView(context, this@DealsActivity)
                view.text = tabTitles[index]
                view.setSelectedColor(ResourceUtils.getColor(R.color.text_dark_black))
                view.setNormalColor(ResourceUtils.getColor(R.color.cloudy_blue))
                view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15F)

                // Setting the current item fires onPageSelected, so taps are tracked through the
                // same path as swipes.
                view.setOnClickListener {
                    binding.viewPager.currentItem = index
                }
                return view
            }
        })
        binding.indicator.navigator = indicator
    }

    private fun initPager() {
        // Behavior flag 1 is the AndroidX mode that resumes only the visible fragment, leaving the
        // other page at started.
        binding.viewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager, 1) {
            override fun getItem(position: Int): Fragment {
                // Only positions 0 and 1 occur while getCount is 2; any other position falls back
                // to the Atome deals list.
                return when (position) {
                    0 -> DealsFragment.newInstance("ATOME_DEAL")
                    1 -> DealsFragment.newInstance("MERCHANT_DEAL")
                    else -> DealsFragment.newInstance("ATOME_DEAL")
                }
            }

            override fun getCount(): Int {
                return tabTitles.size
            }
        }
        // With two tabs, this keeps the page that is not shown from being destroyed when the user
        // switches.
        binding.viewPager.offscreenPageLimit = 2 // cache two pages
        // Clears any earlier listeners so a repeated setup does not log each tab switch twice.
        binding.viewPager.clearOnPageChangeListeners()
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                trackTabSwitch(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    private fun trackTabSwitch(position: Int) {
        // Any position other than 0 is reported as MERCHANT_DEAL; for example, position 1 logs tab
        // = MERCHANT_DEAL.
        AnalyticsTracker.logAction(
            ActionOuterClass.Action.TabSwitch,
            extras = mapOf(
                "tab" to if (position == 0)
                    "ATOME_DEAL"
                else
                    "MERCHANT_DEAL"
            )
        )
    }

    fun onRetry() {
    }

    override fun getAnalyticsPage(): AnalyticsLocation {
        return AnalyticsLocation(Page.PageName.DealsList)
    }
}
