package com.briretia.quavivel.service

import com.quavivel.android.sdk.platform.api.EventService
import com.quavivel.android.sdk.platform.api.JoliEvent

class EventForwarder : EventService {
    private val eventNames = listOf(
        "drama_play",
        "PlayGame",
        "CallAdBreakDone",
        "CallAFVCompleted",
    )

    private var listener: ((eventName: String, params: Map<String, String>) -> Unit)? = null

    fun setListener(callBack: (eventName: String, params: Map<String, String>) -> Unit) {
        this.listener = callBack
    }

    override fun onEvent(event: JoliEvent) {
        // Matching is exact and case-sensitive. Events outside this list are dropped silently.
        if (!eventNames.contains(event.eventName)) return
        // Every value is flattened with toString, so the listener always gets strings.
        val params = event.params.mapValues { it.value.toString() }
        // With no listener set, matching events are discarded.
        listener?.invoke(event.eventName, params)
    }
}
