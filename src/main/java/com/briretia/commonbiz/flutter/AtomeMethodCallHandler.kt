package com.briretia.commonbiz.flutter

import android.app.Activity
import android.content.Intent
import com.briretia.paylater.deeplink.DeepLinkHandler
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.io.Serializable
import java.lang.ref.WeakReference

/**
 * The app's shared answers to Flutter method calls, for the native screen it is bound to: "handleDeepLink" opens the
 * link ("url") and answers whether it was handled; "finish" closes the screen, handing back the call's arguments as
 * its result. Other methods are not implemented here.
 */
class AtomeMethodCallHandler(private val deepLinkHandler: DeepLinkHandler = DeepLinkHandler()) :
    MethodChannel.MethodCallHandler {
    private var activity = WeakReference<Activity>(null)

    fun bind(activity: Activity) {
        this.activity = WeakReference(activity)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "handleDeepLink" -> result.success(deepLinkHandler.handleDeepLink(call.argument<String>("url")))
            "finish" -> {
                val screen = activity.get()
                if (screen == null) {
                    result.error("NO_ACTIVITY", "no screen bound", null)
                    return
                }
                (call.arguments as? Map<*, *>)?.let {
                    screen.setResult(Activity.RESULT_OK, Intent().putExtra("result", HashMap(it) as Serializable))
                }
                screen.finish()
                result.success(true)
            }
            else -> result.notImplemented()
        }
    }
}
