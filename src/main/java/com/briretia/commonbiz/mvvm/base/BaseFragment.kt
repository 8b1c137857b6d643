package com.briretia.commonbiz.mvvm.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import com.briretia.core.analytics.AnalyticsLocation
import com.briretia.core.analytics.AnalyticsTracker

/**
 * The host's fragment base: its layout's binding is made in onCreateView and handed to [initViewBinding] once the
 * view exists, then [initData] runs. While resumed, [getAnalyticsLocation] is the page its analytics events carry.
 */
abstract class BaseFragment<B : ViewDataBinding> : Fragment() {

    @get:JvmName("dataBindingOf")
    lateinit var dataBinding: B
        private set

    abstract fun getLayoutId(): Int

    open fun initViewBinding(binding: B) {}

    open fun initData() {}

    open fun getAnalyticsLocation(): AnalyticsLocation? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dataBinding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false)
        return dataBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dataBinding.lifecycleOwner = viewLifecycleOwner
        initViewBinding(dataBinding)
        initData()
    }

    override fun onResume() {
        super.onResume()
        getAnalyticsLocation()?.let { AnalyticsTracker.setCurrentPage(it) }
    }
}
