/*
 * Hands out named key-value stores, each backed by a private preferences file named store_ plus
 * the name. getStore builds a new Store object on each call, but calls with the same name share
 * one file.
 */
package storage

import android.content.Context
import android.util.Base64
import com.blankj.utilcode.util.Utils

/** The app's named key-value stores (one preferences file each). */
class StoreManager private constructor() {

    class Store(name: String) {
        private val prefs = Utils.getApp().getSharedPreferences("store_$name", Context.MODE_PRIVATE)

        /**
         * Bytes are kept as Base64 text, and a missing key gives defaultValue. Stored text that is
         * not valid Base64 makes decode throw.
         */
        fun getBytes(key: String, defaultValue: ByteArray): ByteArray =
            prefs.getString(key, null)?.let { Base64.decode(it, Base64.NO_WRAP) } ?: defaultValue

        fun clearAll() {
            prefs.edit().clear().commit()
        }
    }

    fun getStore(name: String): Store = Store(name)

    companion object {
        private val instance = StoreManager()

        @JvmStatic
        fun getInstance(): StoreManager = instance
    }
}
