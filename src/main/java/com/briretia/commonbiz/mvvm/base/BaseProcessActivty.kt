/*
 * Runs a multi-page process inside an abstract activity by handing its work to a FlowEngine that
 * comes from a Hilt entry point on the application. In onCreate, the engine is set up from the
 * launching intent before the base class runs. Its callbacks finish the activity, or start a
 * challenge task. Start, new-intent and back-press events go to the engine, and initData binds the
 * KYC view model that submitSuccess later reads. Flutter method calls are passed on to
 * atomeMethodCallHandler.
 */
package com.briretia.commonbiz.mvvm.base

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.databinding.ViewDataBinding
import app.flutter.bridge.ActivityResultHost
import boost.BoostEventSource
import com.briretia.commonbiz.flutter.AtomeMethodCallHandler
import com.briretia.core.bridge.bean.Page
import com.briretia.paylater.challenge.ChallengeTaskCallback
import com.briretia.paylater.challenge.task.TaskRegistry
import com.briretia.paylater.moudle.kyc.KycSubmitter
import com.briretia.paylater.moudle.kyc.personalinfo.normal.KycViewModel
import dagger.hilt.EntryPoints
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.util.LinkedList

/**
 * Base activity hosting a process/flow, wiring process bridges and lifecycle hooks.
 */
public abstract class BaseProcessActivty : BaseActivity<ViewDataBinding>(), ActivityResultHost, MethodChannel.MethodCallHandler {

    /**
     * Scoped to this activity; initData binds it to the engine, and submitSuccess reads its KYC
     * data.
     */
    protected open val kycViewModel: KycViewModel by viewModels()

    /**
     * Lateinit, so it must be assigned before onBind or onMethodCall runs, or access throws.
     */
    public lateinit var atomeMethodCallHandler: AtomeMethodCallHandler

    public override fun onBind(eventSource: BoostEventSource?) {
        atomeMethodCallHandler.bind(this)
        eventSource?.bind(this)
    }

    public override fun initData() {
        flowEngine.bindViewModel(kycViewModel)
    }

    /**
     * Built on first access, which is normally initFlowEngine in onCreate; the same engine is then
     * kept for this activity instance.
     */
    private val flowEngine: FlowEngine by lazy { createFlowEngine(this) }

    private fun createFlowEngine(activity: BaseProcessActivty): FlowEngine {
        return EntryPoints.get(activity.application, EntryPoint::class.java).flowEngine()
    }

    protected fun getPageStack(): LinkedList<Page> = flowEngine.pageStack()

    /**
     * Starts the flow engine for the given process type using this activity's intent.
     */
    public fun initFlowEngine(processType: FlowProcessType = DefaultFlowProcessType()) {
        // doChallenge reports true only when TaskRegistry holds a task for the flow's reference
        // id, and that task is started with a callback bound to this activity.
        flowEngine.initialize(
            originIntent = intent,
            processType = processType,
            onNewPath = { finish() },
            onContinue = { finish() },
            doChallenge = {
                val referenceId = flowEngine.getExtras().getString("key_flow_reference_id", "")
                val task = TaskRegistry.getTask(referenceId!!)
                task?.start(this, ChallengeTaskCallback(this))
                task != null
            },
            onNoPathFound = { }
        )
    }

    protected override fun onStart() {
        super.onStart()
        flowEngine.onActivityStart(this)
    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        // The engine is initialised before super.onCreate, so anything the base class's onCreate
        // triggers already finds it set up with the intent.
        initFlowEngine()
        super.onCreate(savedInstanceState)
    }

    protected override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        flowEngine.handleNewIntent(intent)
    }

    public fun submitSuccess(success: Boolean = false, list: List<Page>? = null) {
        // KYC data is submitted first, then the flow is finished; success defaults to false.
        KycSubmitter().submit(
            flowEngine = flowEngine,
            mergedPages = list,
            rawData = kycViewModel.kycData()
        )
        flowEngine.finishFlow(success)
    }

    public override fun onBackPressed() {
        // The default back handling runs only when the engine returns true; when it returns false,
        // the press is dropped.
        if (flowEngine.handleBackPressed(this)) {
            super.onBackPressed()
        }
    }

    public open fun interceptBackPressed(): Boolean {
        return flowEngine.interceptBackPressed(this)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        atomeMethodCallHandler.onMethodCall(call, result)
    }
}
