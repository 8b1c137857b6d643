package com.briretia.core.network.data

/** The host API's reply envelope: a result code ("SUCCESS" on success), its message and the data. */
data class ApiResponse<T>(
    val code: String = SUCCESS,
    val message: String? = null,
    val data: T? = null
) {
    fun isSuccess(): Boolean = code == SUCCESS

    companion object {
        const val SUCCESS = "SUCCESS"

        fun <T> success(data: T?): ApiResponse<T> = ApiResponse(SUCCESS, null, data)
    }
}
