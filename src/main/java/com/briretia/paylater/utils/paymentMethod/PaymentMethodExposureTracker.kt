/*
 * Logs one PaymentMethodExposure analytics action for each payment-method item the first time its
 * position falls within the visible range of the recycler view. Two triggers call report: every
 * global layout, and every scroll that settles to idle. report maps the visible positions to
 * adapter data, shifted by the header count, and keeps only items not yet in the reported set. It
 * then launches the logging on the lifecycle scope. The reported set lives as long as the tracker,
 * so each item is logged once per tracker.
 */
package com.briretia.paylater.utils.paymentMethod

import android.view.View
import android.view.ViewTreeObserver
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.briretia.commonbiz.network.PaymentMethodAdd
import com.briretia.commonbiz.network.PaymentMethodOTC
import com.briretia.core.analytics.AnalyticsTracker
import kotlinx.coroutines.launch
import proto.ActionOuterClass

/**
 * Reports each payment-method row once, the first time it is on screen in [recyclerView] (after a layout or a
 * scroll), for as long as [scope]'s screen lives.
 */
class PaymentMethodExposureTracker(
    private val recyclerView: RecyclerView,
    private val adapter: PaymentMethodAdapter,
    private val scope: LifecycleCoroutineScope
) {
    /**
     * HashSet.add returns false for an item already present, and report's filter relies on that,
     * so items that are equal by equals/hashCode are logged only once.
     */
    private val reported = HashSet<Any>()
    /**
     * Held in a field so that the same instance can later be removed from the observer.
     */
    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener { report() }

    init {
        recyclerView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        recyclerView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // Removing before adding means repeated attaches never leave this listener
                // registered twice.
                v.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
                v.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
            }

            override fun onViewDetachedFromWindow(v: View) {
                v.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
            }
        })
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Only the idle state counts, so positions passed mid-scroll or mid-fling are not
                // reported.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) report()
            }
        })
    }

    private fun report() {
        // With any layout manager other than LinearLayoutManager, nothing is reported.
        val manager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val first = manager.findFirstVisibleItemPosition()
        // A negative position means nothing is laid out, for example when the list is empty.
        if (first < 0) return
        // With one header and visible positions 0..3, the data indices are -1..2, and getOrNull
        // drops -1 (the header) and any index past the data's end. The add in filter both tests
        // and records each item, so it is marked as reported before the logging coroutine runs.
        val shown = (first..manager.findLastVisibleItemPosition())
            .mapNotNull { adapter.data.getOrNull(it - adapter.headerLayoutCount()) }
            .filter { reported.add(it) }
        if (shown.isEmpty()) return
        scope.launch {
            shown.forEach {
                // OTC items are logged as "PC", add items by their paymentMethodType, and anything
                // else by its class's simple name.
                val method = when (it) {
                    is PaymentMethodOTC -> "PC"
                    is PaymentMethodAdd -> it.paymentMethodType
                    else -> it.javaClass.simpleName
                }
                AnalyticsTracker.logAction(ActionOuterClass.Action.PaymentMethodExposure, mapOf("method" to method))
            }
        }
    }
}
