package com.briretia.commonbiz.router

/** The kind of message a flow's reference id stands for. */
enum class MessageType {
    MESSAGE_TYPE_IVS
}
