package com.briretia.paylater.moudle.kyc.landingpage

import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.briretia.commonbiz.utils.DeviceInfoService
import com.briretia.core.analytics.AnalyticsLocation
import com.briretia.core.analytics.AnalyticsTracker
import com.briretia.core.utils.LoadingUtils
import com.briretia.paylater.EnumTypesHelper
import com.briretia.paylater.PaylaterApp
import com.briretia.paylater.moudle.kyc.BaseKycViewModel

/**
 * A KYC landing screen: [setupWindow] runs first (true: no layout is set), then the layout's binding goes to
 * [initViewBinding]. The flow's modules come in the start's extras (as the previous step's result left them in its
 * bundle); the title follows the module reached. While resumed, [analyticsPage] is the page events carry.
 */
abstract class BaseKycLandingActivity<B : ViewDataBinding> : AppCompatActivity() {
    protected val viewModel: BaseKycViewModel by viewModels {
        viewModelFactory {
            initializer {
                val api = (application as PaylaterApp).apiService
                BaseKycViewModel(DeviceInfoService(api), EnumTypesHelper(api))
            }
        }
    }

    lateinit var viewBinding: B
        private set

    abstract val analyticsPage: AnalyticsLocation

    abstract fun getLayoutId(): Int

    open fun setupWindow(bundle: Bundle?): Boolean = false

    open fun initViewBinding(binding: B) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        (application as PaylaterApp).inject(this)
        super.onCreate(savedInstanceState)
        if (setupWindow(savedInstanceState)) return
        viewBinding = DataBindingUtil.setContentView(this, getLayoutId())
        viewBinding.lifecycleOwner = this
        initViewBinding(viewBinding)
        viewModel.bundle = intent.extras ?: Bundle()
        viewModel.reload()
        updateTitleText()
    }

    override fun onResume() {
        super.onResume()
        AnalyticsTracker.setCurrentPage(analyticsPage)
    }

    open fun updateTitleText() {
        title = viewModel.getDefaultModule()?.pageTitle ?: ""
    }

    fun showLoadingDialog() = LoadingUtils.showLoading(this)
}
