package com.briretia.core.network.vo

import android.app.Activity
import com.blankj.utilcode.util.ActivityUtils
import com.briretia.core.network.data.ApiResponse
import com.briretia.core.network.exception.AtomeHttpException
import com.briretia.core.utils.JsonUtil
import com.briretia.core.utils.ToastHelper
import com.briretia.core.utils.ToastType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import retrofit2.HttpException

/** A host API call's state as a flow shows it: loading, then the data or the error. */
sealed class Resource<out T> {
    object Loading : Resource<Nothing>()

    data class Success<T>(val data: T?, val message: String?, val code: String) : Resource<T>()

    data class Error(
        val throwable: Throwable?,
        val code: String?,
        val message: String?,
        val payload: String?
    ) : Resource<Nothing>()
}

/**
 * Loading first, then Success for a "SUCCESS" reply or Error for another code; a thrown error becomes Error too,
 * an HTTP error reply read as the API's envelope ([AtomeHttpException]).
 */
fun <T> Flow<ApiResponse<T>>.asResource(): Flow<Resource<T>> = flow {
    emit(Resource.Loading)
    collect { resp ->
        emit(
            if (resp.isSuccess()) Resource.Success(resp.data, resp.message, resp.code)
            else Resource.Error(null, resp.code, resp.message, null)
        )
    }
}.catch { e ->
    val error = (e as? HttpException)?.let { http ->
        val body = runCatching { http.response()?.errorBody()?.string() }.getOrNull()
        val resp = runCatching { JsonUtil.fromJson(body, ApiResponse::class.java) }.getOrNull()
        AtomeHttpException(http.code(), AtomeHttpException.Meta(resp?.code ?: http.code().toString(), resp?.message ?: http.message(), resp?.data))
    } ?: e
    val meta = (error as? AtomeHttpException)?.meta
    emit(Resource.Error(error, meta?.code, meta?.msg ?: error.message, meta?.extra?.let { JsonUtil.toJson(it) }))
}

fun <T> Flow<Resource<T>>.onSuccess(block: suspend (data: T?, message: String?, code: String) -> Unit): Flow<Resource<T>> =
    onEach { if (it is Resource.Success) block(it.data, it.message, it.code) }

fun <T> Flow<Resource<T>>.onError(
    block: suspend (throwable: Throwable?, code: String?, message: String?, payload: String?) -> Unit
): Flow<Resource<T>> = onEach { if (it is Resource.Error) block(it.throwable, it.code, it.message, it.payload) }

fun <T> Flow<Resource<T>>.onLoading(block: suspend () -> Unit): Flow<Resource<T>> =
    onEach { if (it is Resource.Loading) block() }

/** Runs once the flow has ended, after success or error alike. */
fun <T> Flow<Resource<T>>.onComplete(block: suspend () -> Unit): Flow<Resource<T>> = onCompletion { block() }

/** The common handling of a host API error: its message shown as a failure toast. */
fun handleHttpError(activity: Activity?, code: String?, msg: String?, extra: String?) {
    val shown = msg?.takeIf { it.isNotBlank() } ?: code ?: return
    (activity ?: ActivityUtils.getTopActivity())?.runOnUiThread { ToastHelper.showToast(shown, ToastType.FAIL) }
}
