/*
 * Gives MVI screens one event loop: after the base onCreate, a coroutine tied to the screen
 * collects the view model's events.
 */
package com.briretia.commonbiz.mvi.base

import android.os.Bundle
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.briretia.commonbiz.mvvm.base.BaseActivity
import kotlinx.coroutines.launch

/** A screen driven by an [AbstractMviViewModel]: the model's one-off events reach [onEvent] while it is started. */
abstract class AbstractMviActivity<VB : ViewDataBinding, STATE : MviState, ACTION : MviAction, EVENT : MviEvent,
        VM : AbstractMviViewModel<STATE, ACTION, EVENT>> : BaseActivity<VB>() {

    abstract fun getViewModel(): VM

    abstract fun onEvent(event: EVENT)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleScope.launch {
            // repeatOnLifecycle cancels collection when the screen stops and restarts it on start,
            // so onEvent never runs while the screen is stopped.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                getViewModel().uiEvent.collect { onEvent(it) }
            }
        }
    }
}
