package com.briretia.core.analytics

import proto.ActionOuterClass.Action

/** An action event from the screen in front. */
fun trackAction(action: Action, extras: Map<String, Any?>? = null) = AnalyticsTracker.logAction(action, extras)
