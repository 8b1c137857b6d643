package com.briretia.quavivel.service

import com.quavivel.android.sdk.platform.api.HostConfigService
import com.quavivel.android.sdk.platform.api.JoliNetEnv

/**
 * One flag picks both the app channel and the network environment, so they cannot diverge.
 */
class HostConfigImpl(private val staging: Boolean) : HostConfigService {
    override fun getAppChannel(): String {
        return if (staging) {
            "local_test"
        } else {
            ""
        }
    }

    /**
     * Feed share and favourite stay disabled in both environments.
     */
    override fun enableDramaFeedShare(): Boolean {
        return false
    }

    override fun enableDramaFeedFavourite(): Boolean {
        return false
    }

    override fun getNetEnv(): JoliNetEnv {
        return if (staging) {
            JoliNetEnv.STAGING
        } else {
            JoliNetEnv.PROD
        }
    }
}
