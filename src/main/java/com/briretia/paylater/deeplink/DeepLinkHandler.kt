package com.briretia.paylater.deeplink

import android.content.Intent
import android.net.Uri
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import android.provider.Settings
import com.blankj.utilcode.util.ActivityUtils
import com.briretia.core.R
import com.briretia.core.deeplink.LinkType
import com.briretia.core.view.CommonPopup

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

    /**
     * Opens a link type with its parameters: the notification popup asks the user to turn notifications on (its
     * "title" and "subTitle"; allowing opens the app's notification settings); a type with a route opens its screen
     * with the parameters as extras (and whether it adds a back point).
     */
    fun handleLinkType(type: LinkType, params: Map<String, String>, addBackPoint: Boolean = true) {
        val activity = ActivityUtils.getTopActivity() ?: return
        if (type == LinkType.OPEN_NOTIFICATION_POPUP) {
            CommonPopup.Builder(activity).setTitle(params["title"].orEmpty()).setContent(params["subTitle"].orEmpty())
                .setPositiveText(activity.getString(R.string.ok)).setPositiveAction {
                    activity.startActivity(Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                        .putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName))
                }.show(activity)
            return
        }
        val postcard = ARouter.getInstance().build(type.path ?: return).withBoolean("addBackPoint", addBackPoint)
        params.forEach { (k, v) -> postcard.withString(k, v) }
        postcard.navigation(activity)
    }
}
