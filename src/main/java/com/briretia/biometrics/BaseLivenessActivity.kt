package com.briretia.biometrics

import android.os.Bundle
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.briretia.commonbiz.mvi.base.AbstractMviViewModel
import com.briretia.commonbiz.mvi.base.MviAction
import com.briretia.commonbiz.mvi.base.MviEvent
import com.briretia.commonbiz.mvi.base.MviState
import com.briretia.commonbiz.mvvm.base.BaseActivity
import com.briretia.commonbiz.mvvm.base.FlowEngine
import com.briretia.commonbiz.mvvm.base.FlowProcessType
import com.briretia.core.analytics.AnalyticsLocation
import com.briretia.paylater.PaylaterApp
import kotlinx.coroutines.launch

/**
 * A liveness step's screen in a flow ([flowModel]): [onPrepare] runs before the layout is set (true: no layout),
 * then [initBinding], [initData], and the view model's state goes to [observeUiState]; its one-off events reach
 * [handleEvent] while the screen is started.
 */
abstract class BaseLivenessActivity<VB : ViewDataBinding, STATE : MviState, ACTION : MviAction, EVENT : MviEvent,
        VM : AbstractMviViewModel<STATE, ACTION, EVENT>> : BaseActivity<VB>() {

    abstract val viewModel: VM

    abstract val pageInfo: AnalyticsLocation

    val flowModel = FlowEngine()

    private var savedState: Bundle? = null

    abstract fun handleEvent(event: EVENT)

    abstract fun observeUiState()

    open fun onPrepare(savedInstanceState: Bundle?): Boolean = false

    open fun initBinding(binding: VB) {}

    open fun initData(savedInstanceState: Bundle?) {}

    /** Starts the step's flow from the screen's intent; the flow going on or to a new page ends this screen. */
    fun setProcessType(processType: FlowProcessType) {
        flowModel.initialize(intent, processType, { finish() }, { finish() }, { false }, {})
    }

    override fun getAnalyticsPage(): AnalyticsLocation = pageInfo

    override fun onCreate(savedInstanceState: Bundle?) {
        savedState = savedInstanceState
        (application as PaylaterApp).inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        flowModel.onActivityStart(this)
    }

    final override fun setupWindow(savedInstanceState: Bundle?) = onPrepare(savedInstanceState)

    final override fun initViewBinding(binding: VB) = initBinding(binding)

    final override fun initData() {
        initData(savedState)
        observeUiState()
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiEvent.collect { handleEvent(it) }
            }
        }
    }
}
