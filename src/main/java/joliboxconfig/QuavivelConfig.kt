package joliboxconfig

/**
 * The host's settings for the SDK: the joliSource token that QuavivelSdk.init takes. Its first
 * segment is the host's channel id on the platform ("id.payload.signature"; a bare id is taken
 * with an empty payload).
 */
class QuavivelConfig(val joliSource: String = DEFAULT_JOLI_SOURCE) {
    companion object {
        const val DEFAULT_JOLI_SOURCE = "HOST_demo"
    }
}
