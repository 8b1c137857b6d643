package com.briretia.paylater.deeplink

import android.content.Intent
import android.net.Uri
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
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

    /** A redirect to one of the app's own screens: the link's path is its route, its query the extras; null for none. */
    fun handleRedirect(url: String): Postcard? {
        val uri = Uri.parse(url)
        val path = uri.path?.takeIf { it.count { c -> c == '/' } >= 2 } ?: return null
        val postcard = ARouter.getInstance().build(path)
        uri.queryParameterNames.forEach { postcard.withString(it, uri.getQueryParameter(it)) }
        postcard.navigation()
        return postcard
    }
}
