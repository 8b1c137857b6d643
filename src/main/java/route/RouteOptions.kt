package route

import android.os.Bundle

/** A page to open by its route: the path ("path") and its arguments ("arguments"), as a Bundle. */
class RouteOptions {
    class Builder {
        private var path: String? = null
        private val arguments = Bundle()

        fun path(path: String) = apply { this.path = path }

        fun argument(key: String, value: String?) = apply { arguments.putString(key, value) }

        fun build(): Bundle = Bundle().apply {
            putString("path", path)
            putBundle("arguments", arguments)
        }
    }
}
