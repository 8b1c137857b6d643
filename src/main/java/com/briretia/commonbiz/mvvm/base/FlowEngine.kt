package com.briretia.commonbiz.mvvm.base

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter
import com.briretia.core.bridge.bean.Page
import com.briretia.paylater.deeplink.DeepLinkHandler
import com.briretia.paylater.moudle.kyc.BaseKycInterface
import storage.KeyValueStore
import java.lang.ref.WeakReference
import java.util.LinkedList

/** How a flow goes on after a screen's step; a challenge screen's flow ([DefaultFlowProcessType]) returns to its opener. */
open class FlowProcessType

class DefaultFlowProcessType : FlowProcessType()

/** The app component's entry point to a new flow engine for a flow's screen. */
interface EntryPoint {
    fun flowEngine(): FlowEngine
}

/**
 * A screen's step in a flow: the flow's data the screen was opened with (its intent's extras as startNavigation gives
 * them, e.g. the flow's reference id "key_flow_reference_id"), the way the flow goes on, and the screen's answers to
 * the flow's turns (a new page opened, the flow continues, a challenge's task to run, no page for a reference id).
 */
class FlowEngine(private val deepLinkHandler: DeepLinkHandler = DeepLinkHandler()) {
    private var extras = Bundle()

    /** The flow's data its navigation keeps (in the flow's store, under "passingOnExtraData"); it goes on with the flow. */
    var bundle = Bundle()
        private set

    var processType: FlowProcessType = DefaultFlowProcessType()
        private set

    private var handlers: Handlers? = null

    /** The flow's screen last shown, the context its destination opens from. */
    private var screen: WeakReference<Activity>? = null

    private class Handlers(
        val onNewPath: () -> Unit,
        val onContinue: () -> Unit,
        val doChallenge: () -> Boolean,
        val onNoPathFound: (String) -> Unit,
    )

    fun initialize(
        originIntent: Intent,
        processType: FlowProcessType,
        onNewPath: () -> Unit,
        onContinue: () -> Unit,
        doChallenge: () -> Boolean,
        onNoPathFound: (String) -> Unit,
    ) {
        handleNewIntent(originIntent)
        this.processType = processType
        handlers = Handlers(onNewPath, onContinue, doChallenge, onNoPathFound)
    }

    fun getExtras(): Bundle = extras

    /** The screen was brought back with a step's new intent: its extras are the flow's data from now on. */
    fun handleNewIntent(intent: Intent) {
        extras = intent.extras ?: Bundle()
        bundle = flowStore().getBundle(extras.getString("passingOnExtraData")) ?: Bundle()
    }

    fun onActivityStart(activity: Activity) {
        screen = WeakReference(activity)
    }

    /** The flow's pages from the current one on, the current page last. */
    @Suppress("DEPRECATION")
    fun pageStack(): LinkedList<Page> = LinkedList(extras.getParcelableArrayList<Page>("stack").orEmpty())

    @Suppress("DEPRECATION")
    private fun fullStack(): List<Page> = extras.getParcelableArrayList<Page>("full_stack").orEmpty()

    /** The flow's counted pages and the steps gone on from its first page. */
    fun progress(): List<Int> = extras.getIntegerArrayList("inProgress") ?: listOf(0, 0)

    private fun flowStore(): KeyValueStore.Store =
        KeyValueStore.getInstance().store(if (extras.getBoolean("FROM_CHALLENGE")) "name_ivs_process" else "name_kyc_process")

    /** The step's view model works on the flow's data (its modules, user, destination). */
    fun bindViewModel(viewModel: BaseKycInterface) {
        viewModel.bundle = bundle
        viewModel.reload()
    }

    /** Opens the stack's last page of the flow, its data kept for it. */
    private fun open(stack: LinkedList<Page>, step: Int) {
        val id = extras.getString("passingOnExtraData").orEmpty()
        flowStore().putBundle(id, bundle)
        stack.navigateToPage(
            extras.getString("destinationPath"),
            id,
            progress()[0],
            extras.getBoolean("FROM_CHALLENGE"),
            false,
            fullStack(),
            step,
        )
    }

    /**
     * The step is done: the flow's next page opens (the screen's new path), unless none is left or [success] ends the
     * flow. An ended flow runs its challenge's task when one is registered, else opens its destination (the flow
     * continues there), else has no path for its reference id.
     */
    fun finishFlow(success: Boolean) {
        val handlers = handlers ?: return
        val stack = pageStack().apply { pollLast() }
        if (!success && stack.isNotEmpty()) {
            open(stack, progress()[1] + 1)
            handlers.onNewPath()
            return
        }
        if (handlers.doChallenge()) return
        val destination = extras.getString("destinationPath")
        when {
            destination.isNullOrEmpty() -> handlers.onNoPathFound(extras.getString("key_flow_reference_id", ""))
            destination.contains("://") -> if (deepLinkHandler.handleDeepLink(destination)) handlers.onContinue()
            else -> {
                ARouter.getInstance().build(destination).navigation(screen?.get())
                handlers.onContinue()
            }
        }
    }

    /** True when the screen's own back handling is to run: the screen ([BaseProcessActivty.interceptBackPressed]) did not take it. */
    fun handleBackPressed(activity: BaseProcessActivty): Boolean = !activity.interceptBackPressed()

    /**
     * Back from a step reached from an earlier page of the flow reopens that page (the flow's screens close as it goes
     * on) and closes this one; true when it did. The flow's first page leaves it as a screen does.
     */
    fun interceptBackPressed(activity: Activity): Boolean {
        val stack = pageStack()
        val full = fullStack()
        if (stack.isEmpty() || full.size <= stack.size) return false
        open(LinkedList(full.subList(0, stack.size + 1)), progress()[1] - 1)
        activity.finish()
        return true
    }

    /** The step is done: the flow goes on to its next page (see [finishFlow]). */
    fun next() = finishFlow(false)

    /** The flow moves to the step [source] names: a new page. */
    fun goTo(source: String) {
        handlers?.onNewPath?.invoke()
    }

    /** True when the screen is to close itself: the flow did not take the back press ([interceptBackPressed]). */
    fun handleBack(activity: Activity): Boolean = !interceptBackPressed(activity)
}
