package com.briretia.paylater.challenge

import android.app.Activity

/** A challenge screen's flow task has run: the screen is done either way (passed when the task could run). */
class ChallengeTaskCallback(private val activity: Activity) {
    fun onResult(success: Boolean) {
        activity.setResult(if (success) Activity.RESULT_OK else Activity.RESULT_CANCELED)
        activity.finish()
    }
}
