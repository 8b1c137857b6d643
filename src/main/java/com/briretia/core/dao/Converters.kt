/*
 * Converts analytics events to and from AES/CBC hex strings, with the key and IV read lazily from
 * the "keys" store. encrypt serializes the protobuf and returns null on null input or on any
 * encryption failure. decrypt reverses this: decrypted bytes are parsed as JSON when the text
 * starts with "{" and ends with "}", otherwise as protobuf.
 */
package com.briretia.core.dao

import com.briretia.core.utils.JsonUtil
import com.blankj.utilcode.util.EncodeUtils
import com.blankj.utilcode.util.EncryptUtils
import org.jetbrains.annotations.NotNull
import proto.EventOuterClass
import storage.StoreManager

class Converters {

    @NotNull
    private val aesKeyLazy = lazy {
        // Loaded once per Converters instance on first access, then reused.
        StoreManager.getInstance().getStore("keys").getBytes("AES256", ByteArray(0))
    }

    @NotNull
    private val aesIvLazy = lazy {
        StoreManager.getInstance().getStore("keys").getBytes("AESIV", ByteArray(0))
    }

    private val aesKey: ByteArray
        get() = aesKeyLazy.value
    private val aesIv: ByteArray
        get() = aesIvLazy.value

    fun encrypt(event: EventOuterClass.Event?): String? {
        return event?.let {
            runCatching {
                EncryptUtils.encryptAES2HexString(it.toByteArray(), aesKey, "AES/CBC/PKCS5PADDING", aesIv)
            }.getOrNull()
        }
    }

    fun decrypt(event: String?): EventOuterClass.Event? {
        return event?.let {
            // Decryption sits outside runCatching, so its exceptions reach the caller unwrapped.
            val hexToBytes = EncryptUtils.decryptHexStringAES(it, aesKey, "AES/CBC/PKCS5PADDING", aesIv)
            val jsonString = String(hexToBytes)
            runCatching {
                if (jsonString.startsWith("{") && jsonString.endsWith("}")) {
                    runCatching {
                        JsonUtil.fromJson(jsonString, EventOuterClass.Event::class.java)
                    }.getOrElse {
                        JsonUtil.fromJson(
                            jsonString.replace("unknownFields", "test"),
                            EventOuterClass.Event::class.java
                        )
                    }
                } else {
                    EventOuterClass.Event.parseFrom(hexToBytes)
                }
            }.onFailure {
                // Parse failures are rethrown, with the Base64 of the decrypted bytes as the message.
                val bytesBase64 = EncodeUtils.base64Encode2String(hexToBytes)
                throw Throwable(bytesBase64, it)
            }.getOrNull()
        }
    }
}
