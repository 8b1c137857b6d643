package com.briretia.commonbiz.mvvm.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.briretia.core.analytics.AnalyticsLocation
import com.briretia.core.analytics.AnalyticsTracker

typealias BaseBindingActivity<B> = BaseActivity<B>

/**
 * The host's screen base: [setupWindow] runs before the layout is inflated (true means the screen has dealt with its
 * start itself and no layout is set), then the layout's binding is made and handed to [initViewBinding], then
 * [initData] runs. While resumed, the screen's [getAnalyticsPage] is the page its analytics events carry.
 */
abstract class BaseActivity<B : ViewDataBinding> : AppCompatActivity() {

    @get:JvmName("dataBindingOf")
    lateinit var dataBinding: B
        private set

    /** The layout's binding, under the name the screens read it by. */
    val binding: B get() = dataBinding

    abstract fun getLayoutId(): Int

    open fun setupWindow(savedInstanceState: Bundle?): Boolean = false

    open fun initViewBinding(binding: B) {}

    open fun initData() {}

    open fun getAnalyticsPage(): AnalyticsLocation? = null

    @Suppress("UNCHECKED_CAST")
    fun <T : ViewDataBinding> getDataBinding(): T = dataBinding as T

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (setupWindow(savedInstanceState)) return
        dataBinding = DataBindingUtil.setContentView(this, getLayoutId())
        dataBinding.lifecycleOwner = this
        initViewBinding(dataBinding)
        initData()
    }

    override fun onResume() {
        super.onResume()
        AnalyticsTracker.setCurrentPage(getAnalyticsPage())
    }
}
