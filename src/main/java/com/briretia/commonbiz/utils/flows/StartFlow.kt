package com.briretia.commonbiz.utils.flows

import android.app.Activity
import android.os.Bundle
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.briretia.commonbiz.flutter.FlutterBackPointHelper
import com.briretia.core.bridge.bean.RouterType
import com.briretia.paylater.deeplink.DeepLinkHandler

/**
 * Opens the flow's first page from [activity]: an app or web page screen by its route (a link by the deep-link
 * handler), a Flutter page through [backPointHelper]. [fail] runs when the page can't be opened.
 */
fun startFlow(
    activity: Activity,
    startIntent: FlowStartIntent,
    deepLinkHandler: DeepLinkHandler,
    backPointHelper: FlutterBackPointHelper,
    fail: () -> Unit,
) {
    val path = startIntent.path
    when {
        startIntent.routerType == RouterType.Flutter -> {
            val options = Bundle().apply {
                putString("path", path)
                putBundle("arguments", startIntent.extras)
            }
            if (!backPointHelper.navigate(options)) fail()
        }

        path.contains("://") -> if (!deepLinkHandler.handleDeepLink(path)) fail()

        else -> ARouter.getInstance().build(path).with(startIntent.extras).navigation(activity, object : NavCallback() {
            override fun onArrival(postcard: Postcard?) {}

            override fun onLost(postcard: Postcard?) = fail()
        })
    }
}
