package com.briretia.paylater.quavivel

import android.os.Bundle
import androidx.databinding.ViewDataBinding
import com.briretia.commonbiz.mvvm.base.BaseActivity
import com.briretia.core.analytics.ETLocation
import com.briretia.paylater.PaylaterApp

/**
 * Base of the mini-app screens: the app gives the screen its @Inject fields as it is created, [beforeInflate] is the
 * host base's window set-up step (true: no layout is set) and [eventPage] the page the screen's analytics events carry.
 */
abstract class QuaviVelBaseActivity<B : ViewDataBinding> : BaseActivity<B>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        (application as PaylaterApp).inject(this)
        super.onCreate(savedInstanceState)
    }

    open fun beforeInflate(savedInstanceState: Bundle?): Boolean = false

    open fun eventPage(): ETLocation? = null

    override fun setupWindow(savedInstanceState: Bundle?): Boolean = beforeInflate(savedInstanceState)

    override fun getAnalyticsPage(): ETLocation? = eventPage()
}
