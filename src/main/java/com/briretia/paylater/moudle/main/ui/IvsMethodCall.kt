package com.briretia.paylater.moudle.main.ui

import androidx.core.os.bundleOf
import com.briretia.paylater.challenge.IVSManager
import com.briretia.paylater.challenge.task.FlutterTaskFactory
import com.briretia.paylater.challenge.task.TaskRegistry
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * A Flutter page's "triggerIVS": the IVS answer it passes ("data") becomes an IVS message, the page to go back to
 * ("url") the flow's task under the message's reference id; Dart is answered with the reference id, then [onTaskSet]
 * runs. Returns the reference id.
 */
fun handleIvsMethodCall(
    call: MethodCall,
    result: MethodChannel.Result,
    flutterTaskFactory: FlutterTaskFactory,
    onTaskSet: () -> Unit,
): String {
    val referenceId = IVSManager.buildMessage(call.argument<Any>("data") ?: "", bundleOf("source" to "flutter"))
    call.argument<String>("url")?.let { TaskRegistry.register(referenceId, flutterTaskFactory.create(it)) }
    result.success(referenceId)
    onTaskSet()
    return referenceId
}
