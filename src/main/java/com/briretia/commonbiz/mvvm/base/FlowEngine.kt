package com.briretia.commonbiz.mvvm.base

import android.content.Intent
import android.os.Bundle

/** How a flow goes on after a screen's step; a challenge screen's flow ([DefaultFlowProcessType]) returns to its opener. */
open class FlowProcessType

class DefaultFlowProcessType : FlowProcessType()

/**
 * A screen's step in a flow: the flow's data the screen was opened with (its intent's extras, e.g. the flow's reference
 * id "key_flow_reference_id"), the way the flow goes on, and the screen's answers to the flow's turns (a new page
 * opened, the flow continues, a challenge's task to run, no page for a reference id).
 */
class FlowEngine {
    private var extras = Bundle()

    var processType: FlowProcessType = DefaultFlowProcessType()
        private set

    private var handlers: Handlers? = null

    private class Handlers(
        val onNewPath: () -> Unit,
        val onContinue: () -> Unit,
        val doChallenge: () -> Boolean,
        val onNoPathFound: (String) -> Unit,
    )

    fun initialize(
        intent: Intent,
        processType: FlowProcessType,
        onNewPath: () -> Unit,
        onContinue: () -> Unit,
        doChallenge: () -> Boolean,
        onNoPathFound: (String) -> Unit,
    ) {
        extras = intent.extras ?: Bundle()
        this.processType = processType
        handlers = Handlers(onNewPath, onContinue, doChallenge, onNoPathFound)
    }

    fun getExtras(): Bundle = extras
}
