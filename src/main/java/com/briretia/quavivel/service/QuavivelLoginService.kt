package com.briretia.quavivel.service

import android.content.Context
import com.quavivel.android.sdk.platform.api.HostLoginResult
import com.quavivel.android.sdk.platform.api.LoginService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64

class QuavivelLoginService : LoginService {

    private var callBack: (suspend (codeChallenge: String, codeChallengeMethod: String) -> Triple<String, String?, String?>)? =
        null

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private var job: Job? = null

    fun setCallBack(callBack: suspend (String, String) -> Triple<String, String?, String?>) {
        this.callBack = callBack
    }

    override fun requestLogin(context: Context, loginResultCallback: LoginService.LoginResultCallback) {
        // Cancelling the previous job leaves only the latest request active. A job cancelled while
        // suspended in the callback has its CancellationException caught by runCatching, so that
        // request still reports INTERNAL_ERROR.
        job?.cancel()
        job = scope.launch {
            runCatching {
                val (codeVerifier, codeChallenge) = createPkcePair()
                // The host callback sees only the challenge and the method. The verifier stays
                // here and is handed back in extendParams alongside the auth code.
                val (code, msg, authCode) = callBack?.invoke(codeChallenge, "S256") ?: run {
                    loginResultCallback.onResult("INTERNAL_ERROR", "callBack is null", null)
                    // Returning from launch also skips onFailure, so the callback is invoked
                    // exactly once.
                    return@launch
                }
                val extendParams = JSONObject(
                    mapOf(
                        "authCode" to authCode,
                        "codeVerifier" to codeVerifier,
                    )
                ).toString()

                // A null message is reported as an empty string.
                loginResultCallback.onResult(code, msg ?: "", HostLoginResult(extendParams))
            }.onFailure { e ->
                loginResultCallback.onResult("INTERNAL_ERROR", e.message ?: "", null)
            }
        }
    }

    /**
     * 32 random bytes encode to 43 unpadded Base64URL characters. The 32-byte SHA-256 digest also
     * encodes to 43 characters.
     */
    private fun createPkcePair(): Pair<String, String> {
        // 1. 生成(Base64URL编码)
        val randomBytes = ByteArray(32)
        val secureRandom = SecureRandom()
        secureRandom.nextBytes(randomBytes)
        val codeVerifier = Base64.getUrlEncoder()
            .withoutPadding()
            .encodeToString(randomBytes)

        // 2. 创建code_challenge(BASE64格式)
        val messageDigest = MessageDigest.getInstance("SHA-256").apply {
            // The hash covers the UTF-8 text of the encoded verifier, not the raw random bytes, as
            // S256 requires.
            val bytes = codeVerifier.toByteArray(Charsets.UTF_8)
            update(bytes, 0, bytes.size)
        }
        val digestBytes = messageDigest.digest()
        val codeChallenge = Base64.getUrlEncoder()
            .withoutPadding()
            .encodeToString(digestBytes)

        return Pair(codeVerifier, codeChallenge)
    }
}
