package d3

import kotlinx.coroutines.flow.MutableSharedFlow

/** The route-message channel of the embedded pages: each message as JSON, the latest kept for a page that opens later. */
class a_2 private constructor() {
    val messages = MutableSharedFlow<String>(replay = 1, extraBufferCapacity = 16)

    fun c(json: String) {
        messages.tryEmit(json)
    }

    class Holder {
        fun a(): a_2 = INSTANCE
    }

    companion object {
        private val INSTANCE = a_2()

        @JvmField
        val b = Holder()
    }
}
