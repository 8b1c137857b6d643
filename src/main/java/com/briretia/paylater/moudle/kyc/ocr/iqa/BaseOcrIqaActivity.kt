package com.briretia.paylater.moudle.kyc.ocr.iqa

import android.os.Bundle
import androidx.core.view.WindowCompat
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.briretia.commonbiz.mvvm.base.BaseActivity
import com.briretia.commonbiz.mvvm.base.DefaultFlowProcessType
import com.briretia.commonbiz.mvvm.base.FlowEngine
import com.briretia.commonbiz.network.ModuleField
import com.briretia.commonbiz.service.AnalyticsService
import com.briretia.commonbiz.user.ProcessCreditApplicationRepo
import com.briretia.commonbiz.utils.DeviceInfoService
import com.briretia.core.network.vo.Resource
import com.briretia.paylater.EnumTypesHelper
import com.briretia.paylater.PaylaterApp
import com.briretia.paylater.PaymentIntentImpl
import com.briretia.paylater.deeplink.DeepLinkHandler
import com.briretia.paylater.moudle.kyc.ProcessKycResultHandle
import com.briretia.paylater.moudle.kyc.personalinfo.normal.KycViewModel
import kotlinx.coroutines.launch

/**
 * The OCR step's screen: the flow's modules come with the flow's kept data when a flow opened it ([flowEngine]), else
 * in the start's extras (as the previous step's result left them in its bundle); its view model is made with the
 * app's API. A step's result (the fields it filled) is submitted with the module and the answer goes where
 * ProcessKycResultHandle sends it; a step that went through goes on with the flow.
 */
abstract class BaseOcrIqaActivity<B : ViewDataBinding> : BaseActivity<B>() {
    abstract val viewModel: KycViewModel

    /** Runs when the user leaves the step by going back from it. */
    open val leaveCallback: (() -> Unit)? = null

    /** The step's flow, from the screen's intent; the flow going on or to a new page ends this screen. */
    val flowEngine = FlowEngine()

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = viewModelFactory {
            initializer {
                val api = (application as PaylaterApp).apiService
                KycViewModel(ProcessCreditApplicationRepo(api), DeviceInfoService(api), EnumTypesHelper(api), createSavedStateHandle())
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        (application as PaylaterApp).inject(this)
        flowEngine.initialize(intent, DefaultFlowProcessType(), { finish() }, { finish() }, { false }, {})
        super.onCreate(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        flowEngine.onActivityStart(this)
    }

    open fun setDataBindingVariables(binding: B) {}

    override fun initViewBinding(binding: B) = setDataBindingVariables(binding)

    override fun initData() {
        viewModel.bundle = flowEngine.bundle.takeUnless { it.isEmpty } ?: intent.extras ?: Bundle()
        viewModel.reload()
    }

    /** Content drawn under the system bars when [layoutFullScreen]. */
    fun setupDecorView(layoutFullScreen: Boolean) = WindowCompat.setDecorFitsSystemWindows(window, !layoutFullScreen)

    /** Back within the step: true when a page of it was closed; else the step is left (its leave callback runs). */
    open fun onGoBack(): Boolean {
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
            return true
        }
        leaveCallback?.invoke()
        return false
    }

    /** Submits the current module with the fields the step filled ([submitResult]) and hands the answer on. */
    open fun submitResult(submitResult: List<*>?) {
        val filled = submitResult?.filterIsInstance<ModuleField>().orEmpty()
        val modules = viewModel.creditApplicationModules ?: return
        val index = viewModel.stepIndex
        modules.getOrNull(index)?.let { module ->
            modules[index] = module.copy(fields = (module.fields.orEmpty().filter { f -> filled.none { it.name == f.name } }) + filled)
        }
        // The submission takes the modules back from the bundle.
        viewModel.bundle?.putSerializable("credit_application_module", ArrayList(modules))
        val api = (application as PaylaterApp).apiService
        val handle = ProcessKycResultHandle(this, PaymentIntentImpl(), AnalyticsService(), EnumTypesHelper(api), DeepLinkHandler())
        lifecycleScope.launch {
            viewModel.getApplicationResultFlow().collect {
                when (it) {
                    is Resource.Success -> handle.handleSuccess(viewModel, it.data, routeSuccess = { flowEngine.next() })
                    is Resource.Error -> handle.handleError(viewModel, it.throwable, "KycSubmit", it.message)
                    else -> {}
                }
            }
        }
    }
}
