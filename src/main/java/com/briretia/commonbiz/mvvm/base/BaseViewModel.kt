/*
 * Offers two helpers that launch a coroutine in viewModelScope, on the IO or the Main dispatcher,
 * and pass any Throwable from responseBlock to errorBlock; both are cancelled when the view model
 * is cleared.
 */
package com.briretia.commonbiz.mvvm.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

open class BaseViewModel : ViewModel() {

    fun launchOnIO(
        responseBlock: suspend CoroutineScope.() -> Unit,
        errorBlock: suspend CoroutineScope.(error: Throwable) -> Unit
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            // runCatching catches every Throwable, cancellation included, so errorBlock can also
            // run on cancel; a throw inside errorBlock itself is not caught.
            runCatching {
                responseBlock()
            }.onFailure {
                errorBlock(it)
            }
        }
    }

    fun launchOnUI(
        responseBlock: suspend CoroutineScope.() -> Unit,
        errorBlock: suspend CoroutineScope.(error: Throwable) -> Unit
    ) {
        viewModelScope.launch(Dispatchers.Main) {
            runCatching {
                responseBlock()
            }.onFailure {
                errorBlock(it)
            }
        }
    }
}
