package com.briretia.paylater.deeplink

import android.content.Intent
import android.net.Uri
import com.blankj.utilcode.util.ActivityUtils

/** Opens the app's links: a link is shown by the app that handles its scheme and host. */
class DeepLinkHandler {
    fun handleDeepLink(link: String?): Boolean {
        val activity = ActivityUtils.getTopActivity() ?: return false
        if (link.isNullOrBlank()) return false
        return try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
            true
        } catch (e: Exception) {
            false
        }
    }
}
