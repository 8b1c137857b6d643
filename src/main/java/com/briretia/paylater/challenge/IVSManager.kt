package com.briretia.paylater.challenge

import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter
import com.briretia.commonbiz.router.MessageType
import java.util.UUID

private val messageTypes = HashMap<String, MessageType>()

/** The kind of message each of the app's flow reference ids stands for. */
fun getMessageTypeMap(): MutableMap<String, MessageType> = messageTypes

/**
 * Identity verification (IVS) messages: a server's IVS answer with the flow's data, kept under a reference id; a
 * flow that comes back with that id goes on to the identity check (face liveness from a challenge) with them.
 */
object IVSManager {
    private class Message(val response: Any, val data: Bundle)

    private val messages = HashMap<String, Message>()

    /** Keeps [response] with the flow's [data]; returns the reference id the flow goes on with. */
    @Synchronized
    fun buildMessage(response: Any, data: Bundle): String {
        val referenceId = UUID.randomUUID().toString()
        messages[referenceId] = Message(response, data)
        return referenceId
    }

    /** Opens the identity check of the message under [referenceId] for screen [source]; false when there is none. */
    fun handleReferenceId(referenceId: String?, source: String): Boolean {
        val message = synchronized(this) { messages.remove(referenceId ?: return false) } ?: return false
        ARouter.getInstance().build("/liveness/FaceRecognitionActivity")
            .with(Bundle(message.data))
            .withBoolean("FROM_CHALLENGE", true)
            .withString("token", message.response.toString())
            .withString("source", source)
            .withString("key_flow_reference_id", referenceId)
            .navigation()
        return true
    }
}
