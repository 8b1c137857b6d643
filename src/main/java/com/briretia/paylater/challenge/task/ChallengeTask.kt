package com.briretia.paylater.challenge.task

import android.app.Activity
import com.briretia.paylater.challenge.ChallengeTaskCallback
import com.briretia.paylater.deeplink.DeepLinkHandler

/** A step a challenge flow runs once its screen is done, for the flow's reference id. */
interface ChallengeTask {
    fun start(activity: Activity, callback: ChallengeTaskCallback)
}

/** Goes back to the Flutter page ([url], a link of the app) that asked for the challenge. */
class FlutterTask(val url: String, private val deepLinkHandler: DeepLinkHandler) : ChallengeTask {
    override fun start(activity: Activity, callback: ChallengeTaskCallback) {
        callback.onResult(deepLinkHandler.handleDeepLink(url))
    }
}

fun interface FlutterTaskFactory {
    fun create(url: String): FlutterTask
}

/** The tasks of the running flows, by reference id. */
object TaskRegistry {
    private val tasks = HashMap<String, ChallengeTask>()

    @Synchronized
    fun register(referenceId: String, task: ChallengeTask) {
        tasks[referenceId] = task
    }

    @Synchronized
    fun getTask(referenceId: String?): ChallengeTask? = tasks[referenceId]

    @Synchronized
    fun hasTask(referenceId: String?): Boolean = tasks.containsKey(referenceId)
}
