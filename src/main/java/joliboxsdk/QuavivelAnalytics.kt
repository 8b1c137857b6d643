package joliboxsdk

/** Receives the SDK events that the host tracks in its own analytics. */
interface QuavivelAnalytics {
    fun trackEvent(eventName: String, params: Map<String, Any?>)
}
