/*
 * Base activity for MVI screens that run inside a flow, tying a FlowEngine to a Flutter method
 * channel. The lateinit fields must be assigned before initFlowEngine or any Flutter call runs, or
 * Kotlin throws on first access. initFlowEngine hands the engine two callbacks that finish the
 * activity, one that starts the task registered for the flow reference id, and one that forwards
 * an id to IVSManager. Flutter calls arrive through attachFlutterEngine. "triggerIVS" is handled
 * here and its reference id is marked as an IVS message; every other method goes to the shared
 * AtomeMethodCallHandler.
 */
package com.briretia.paylater.challenge

import androidx.core.os.bundleOf
import androidx.databinding.ViewDataBinding

import com.briretia.boost.BoostManager
import com.briretia.commonbiz.flutter.AtomeMethodCallHandler
import com.briretia.commonbiz.mvi.base.AbstractMviActivity
import com.briretia.commonbiz.mvi.base.AbstractMviViewModel
import com.briretia.commonbiz.mvi.base.MviAction
import com.briretia.commonbiz.mvi.base.MviEvent
import com.briretia.commonbiz.mvi.base.MviState
import com.briretia.commonbiz.mvvm.base.DefaultFlowProcessType
import com.briretia.commonbiz.mvvm.base.FlowEngine
import com.briretia.commonbiz.mvvm.base.FlowProcessType
import com.briretia.commonbiz.router.MessageType
import com.briretia.paylater.challenge.task.FlutterTaskFactory
import com.briretia.paylater.challenge.task.TaskRegistry
import com.briretia.paylater.moudle.main.ui.handleIvsMethodCall

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import v2.FlutterEngineAware
import w2.FlutterEngineConfig

abstract class AbstractChallengeMviActivity<VB : ViewDataBinding, STATE : MviState, ACTION : MviAction, EVENT : MviEvent, VM : AbstractMviViewModel<STATE, ACTION, EVENT>>(
) : AbstractMviActivity<VB, STATE, ACTION, EVENT, VM>(), FlutterEngineAware, MethodChannel.MethodCallHandler {

    private val fromChallenge by lazy {
        intent.getBooleanExtra("FROM_CHALLENGE", false)
    }

    lateinit var flowEngine: FlowEngine

    /**
     * Bound to this activity in attachFlutterEngine and receives every Flutter method call except
     * "triggerIVS".
     */
    lateinit var atomeMethodCallHandler: AtomeMethodCallHandler

    lateinit var flutterTaskFactory: FlutterTaskFactory

    fun initFlowEngine(processType: FlowProcessType = DefaultFlowProcessType()) {
        flowEngine.initialize(
            intent,
            processType,
            { finish() },
            { finish() },
            {
                // Runs the task registered for the flow's reference id, if any
                val referenceId = flowEngine.getExtras().getString("key_flow_reference_id", "")
                val task = TaskRegistry.getTask(referenceId)
                task?.start(this, ChallengeTaskCallback(this))
                // Returns true only when a task was found and started, and false when nothing is
                // registered for the id.
                task != null
            },
            {
                IVSManager.handleReferenceId(it, localClassName)
            }
        )
        // Read again after initialize, so the activity registers with BoostManager only when a
        // task exists for this flow.
        val referenceId = flowEngine.getExtras().getString("key_flow_reference_id", "")
        if (TaskRegistry.hasTask(referenceId)) {
            BoostManager.getInstance().register(this)
        }
    }

    override fun attachFlutterEngine(flutterEngineConfig: FlutterEngineConfig?) {
        atomeMethodCallHandler.bind(this)
        // A null config leaves the channel unhooked, although the shared handler is still bound.
        flutterEngineConfig?.setMethodCallHandler(this)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        if (call.method == "triggerIVS") {
            val referenceId = handleIvsMethodCall(call, result, flutterTaskFactory) {
                // Posts an empty result under "FlutterTaskFragment" so any listener on that key is
                // notified.
                supportFragmentManager.setFragmentResult("FlutterTaskFragment", bundleOf())
            }
            getMessageTypeMap()[referenceId] = MessageType.MESSAGE_TYPE_IVS
        } else {
            atomeMethodCallHandler.onMethodCall(call, result)
        }
    }
}
