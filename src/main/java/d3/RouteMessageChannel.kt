package d3

import kotlinx.coroutines.flow.MutableSharedFlow

/** The route-message channel of the embedded pages: each message as JSON, the latest kept for a page that opens later. */
class RouteMessageChannel private constructor() {
    val messages = MutableSharedFlow<String>(replay = 1, extraBufferCapacity = 16)

    fun emit(json: String) {
        messages.tryEmit(json)
    }

    class Holder {
        fun get(): RouteMessageChannel = INSTANCE
    }

    companion object {
        private val INSTANCE = RouteMessageChannel()

        @JvmField
        val HOLDER = Holder()
    }
}
