package com.briretia.core.network.vo

import com.briretia.core.network.data.ApiResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.last

/** A host API call's flow mapped to its final state: its data, or its error (a refused reply's code and message). */
suspend fun <T> Flow<ApiResponse<T>>.mapResource(): Resource<T> = asResource().last()

/** Runs [block] with a success's data, message and code; the state is handed on. */
inline fun <T> Resource<T>.onSuccess(block: (data: T?, message: String?, code: String) -> Unit): Resource<T> {
    if (this is Resource.Success) block(data, message, code)
    return this
}

/** Runs [block] with an error's throwable, code and message; the state is handed on. */
inline fun <T> Resource<T>.onError(block: (throwable: Throwable?, code: String?, message: String?) -> Unit): Resource<T> {
    if (this is Resource.Error) block(throwable, code, message)
    return this
}
