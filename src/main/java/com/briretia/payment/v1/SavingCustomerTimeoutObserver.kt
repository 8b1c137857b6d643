/*
 * Finishes the activity timeoutMillis after the observed lifecycle is created, unless that
 * lifecycle is destroyed first.
 */
package com.briretia.payment.v1

import android.app.Activity
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/** Closes a saving account's page once its session time is over. */
class SavingCustomerTimeoutObserver(private val activity: Activity, private val timeoutMillis: Long) : DefaultLifecycleObserver {
    private val handler = Handler(Looper.getMainLooper())
    /**
     * The isFinishing check skips a second finish on an activity that is already finishing.
     */
    private val timeout = Runnable { if (!activity.isFinishing) activity.finish() }

    override fun onCreate(owner: LifecycleOwner) {
        handler.postDelayed(timeout, timeoutMillis)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Removing the pending runnable means a lifecycle destroyed before the timeout finishes
        // nothing.
        handler.removeCallbacks(timeout)
    }
}
