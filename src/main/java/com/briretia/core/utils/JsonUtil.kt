package com.briretia.core.utils

import com.google.gson.Gson

typealias JsonUtils = JsonUtil

/** JSON through one shared Gson. */
object JsonUtil {
    private val gson = Gson()

    @JvmStatic
    fun toJson(value: Any?): String = gson.toJson(value)

    @JvmStatic
    fun <T> fromJson(json: String?, type: Class<T>): T? = gson.fromJson(json, type)
}
