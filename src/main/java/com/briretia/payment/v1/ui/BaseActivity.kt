package com.briretia.payment.v1.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.briretia.core.analytics.AnalyticsLocation
import com.briretia.core.analytics.AnalyticsTracker
import com.briretia.paylater.PaylaterApp

/**
 * The payment screens' base: the app gives the screen its @Inject fields as it is created, [setupWindow] runs before
 * the layout is inflated (true: the screen dealt with its start itself, no layout is set), then the layout's binding
 * goes to [initViewBinding] and [loadData] runs. While resumed, [getAnalyticsPage] is the page its events carry.
 */
abstract class BaseActivity<B : ViewDataBinding> : AppCompatActivity() {
    lateinit var dataBinding: B
        private set

    abstract fun getLayoutId(): Int

    open fun setupWindow(savedInstanceState: Bundle?): Boolean = false

    open fun initViewBinding(binding: B) {}

    open fun loadData() {}

    open fun getAnalyticsPage(): AnalyticsLocation? = null

    /** Dark status bar icons (for a light status bar) or light ones. */
    fun setLightStatusBar(light: Boolean) {
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = light
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        (application as PaylaterApp).inject(this)
        super.onCreate(savedInstanceState)
        if (setupWindow(savedInstanceState)) return
        dataBinding = DataBindingUtil.setContentView(this, getLayoutId())
        dataBinding.lifecycleOwner = this
        initViewBinding(dataBinding)
        loadData()
    }

    override fun onResume() {
        super.onResume()
        AnalyticsTracker.setCurrentPage(getAnalyticsPage())
    }
}
