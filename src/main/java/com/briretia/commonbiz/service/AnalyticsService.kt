package com.briretia.commonbiz.service

import android.content.Context
import com.briretia.core.analytics.AnalyticsTracker
import proto.ActionOuterClass.Action

/** The app's conversion events (an attribution SDK's in the shipped app), reported through the app's analytics. */
class AnalyticsService {
    fun logEvent(context: Context, eventName: String) {
        AnalyticsTracker.logAction(Action.ATOME_APP_DEBUG, extras = mapOf("rd_action" to "conversion", "event" to eventName, "package" to context.packageName))
    }
}
