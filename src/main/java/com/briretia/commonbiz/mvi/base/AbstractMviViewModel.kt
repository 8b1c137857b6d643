package com.briretia.commonbiz.mvi.base

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update

interface MviState
interface MviAction
interface MviEvent

/**
 * Model-view-intent view model: the screen dispatches actions, [handleAction] turns them into state updates and
 * one-off events; the state is kept and replayed, each event is delivered once.
 */
abstract class AbstractMviViewModel<STATE : MviState, ACTION : MviAction, EVENT : MviEvent>(initialState: STATE) :
    ViewModel() {

    private val state = MutableStateFlow(initialState)
    private val events = Channel<EVENT>(Channel.BUFFERED)

    val uiState: StateFlow<STATE> = state.asStateFlow()
    val uiEvent: Flow<EVENT> = events.receiveAsFlow()

    abstract fun handleAction(action: ACTION)

    fun dispatch(action: ACTION) = handleAction(action)

    protected fun updateState(reducer: STATE.() -> STATE) = state.update(reducer)

    protected fun postEffect(event: EVENT) {
        events.trySend(event)
    }
}
