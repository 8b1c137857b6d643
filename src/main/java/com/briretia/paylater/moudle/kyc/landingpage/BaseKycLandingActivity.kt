package com.briretia.paylater.moudle.kyc.landingpage

import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.briretia.commonbiz.mvvm.base.DefaultFlowProcessType
import com.briretia.commonbiz.mvvm.base.FlowEngine
import com.briretia.commonbiz.utils.DeviceInfoService
import com.briretia.core.analytics.AnalyticsLocation
import com.briretia.core.analytics.AnalyticsTracker
import com.briretia.core.utils.LoadingUtils
import com.briretia.paylater.EnumTypesHelper
import com.briretia.paylater.PaylaterApp
import com.briretia.paylater.moudle.kyc.BaseKycViewModel

/**
 * A KYC landing screen: [setupWindow] runs first (true: no layout is set), then the layout's binding goes to
 * [initViewBinding]. The flow's modules come with the flow's kept data when a flow opened it ([flowEngine]), else in
 * the start's extras (as the previous step's result left them in its bundle); the title follows the module reached,
 * and [next] goes on to the flow's next page, the module's. While resumed, [analyticsPage] is the page events carry.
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

    /** The screen's flow, from its intent; the flow going on or to a new page ends this screen. */
    val flowEngine = FlowEngine()

    abstract fun getLayoutId(): Int

    open fun setupWindow(bundle: Bundle?): Boolean = false

    open fun initViewBinding(binding: B) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        (application as PaylaterApp).inject(this)
        flowEngine.initialize(intent, DefaultFlowProcessType(), { finish() }, { finish() }, { false }, {})
        super.onCreate(savedInstanceState)
        if (setupWindow(savedInstanceState)) return
        viewBinding = DataBindingUtil.setContentView(this, getLayoutId())
        viewBinding.lifecycleOwner = this
        initViewBinding(viewBinding)
        viewModel.bundle = flowEngine.bundle.takeUnless { it.isEmpty } ?: intent.extras ?: Bundle()
        viewModel.reload()
        updateTitleText()
    }

    override fun onStart() {
        super.onStart()
        flowEngine.onActivityStart(this)
    }

    override fun onResume() {
        super.onResume()
        AnalyticsTracker.setCurrentPage(analyticsPage)
    }

    open fun updateTitleText() {
        title = viewModel.getDefaultModule()?.pageTitle ?: ""
    }

    fun showLoadingDialog() = LoadingUtils.showLoading(this)

    /** The flow goes on to its next page, and the loading shown for it ends. */
    fun next() {
        flowEngine.next()
        LoadingUtils.hideLoading(this)
    }
}
