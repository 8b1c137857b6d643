package com.briretia.paylater.quavivel

import android.content.Context
import com.quavivel.android.sdk.platform.api.HostMethodService
import joliboxsdk.QuavivelAnalytics
import joliboxsdk.QuavivelAuth

/**
 * The host's access to the Quavivel SDK (mini-games and short dramas). Device id, auth and
 * analytics are set before init; the bridge for the SDK's host-method calls may come after it.
 */
interface QuavivelService {
    fun setDeviceId(deviceId: String)

    fun setAuth(auth: QuavivelAuth)

    fun setAnalytics(analytics: QuavivelAnalytics)

    fun init(context: Context, debug: Boolean)

    fun setBridge(bridge: HostMethodService)

    fun openDrama()

    fun openGame()
}
