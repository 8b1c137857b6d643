package com.briretia.commonbiz.utils.flows

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
import storage.KeyValueStore

/**
 * The back point in force, kept in the app's store "MMKV_NAME_BACK_POINT": the screen (a BaseBackPointActivity's
 * route) that a flow is started from and comes back to when it ends.
 */
object BackPointMKManager {
    /** A back point: its name and its screen's route. */
    class BackPointKey(val name: String, val path: String) {
        override fun toString() = name
    }

    private const val KEY_CURRENT = "KEY_CURRENT_BACK_POINT"

    private fun store() = KeyValueStore.getInstance().store("MMKV_NAME_BACK_POINT")

    /** Makes [key] the back point that flows start from. */
    fun put(key: BackPointKey) {
        store().putString(KEY_CURRENT, key.name + "\n" + key.path)
    }

    fun currentBackPoint(): BackPointKey? =
        store().getString(KEY_CURRENT)?.split("\n")?.let { BackPointKey(it[0], it[1]) }

    /** Drops [key] when it is the back point in force. */
    fun remove(key: BackPointKey) {
        if (currentBackPoint()?.name == key.name) store().remove(KEY_CURRENT)
    }

    /**
     * Starts [startIntent]'s flow from the back point in force: its screen is brought up (over [activity], or
     * brought back to the top when it is open) with the flow's start. First: whether it started; second: the back point.
     */
    fun tryStart(activity: FragmentActivity, startIntent: StartIntent): Pair<Boolean, BackPointKey?> {
        val key = currentBackPoint() ?: return Pair(false, null)
        var started = true
        ARouter.getInstance().build(key.path)
            .withParcelable("START_INTENT", startIntent)
            .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            .navigation(activity, object : NavCallback() {
                override fun onArrival(postcard: Postcard?) {}

                override fun onLost(postcard: Postcard?) {
                    started = false
                }
            })
        return Pair(started, key)
    }
}
