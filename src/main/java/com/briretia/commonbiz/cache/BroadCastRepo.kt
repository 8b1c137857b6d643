package com.briretia.commonbiz.cache

import com.briretia.commonbiz.network.ApiService
import com.briretia.commonbiz.network.Broadcast

/** The host API's page broadcasts. */
class BroadCastRepo(private val api: ApiService) {
    /** The broadcasts of page [location]; none when the call fails. */
    suspend fun getBroadcasts(location: String): List<Broadcast> =
        runCatching { api.getBroadcasts(location).takeIf { it.isSuccess() }?.data?.broadcasts }.getOrNull() ?: emptyList()
}
