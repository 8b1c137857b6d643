/*
 * Runs an OAuth authorization-code request carrying a PKCE code challenge and turns every outcome
 * into a QuaviVelLoginResult. requestAuthCallback generates a random state and a callback URL,
 * calls getOAuthAuthorization, then branches on the HTTP status: 200 reads code and message from
 * the body, 302 inspects the Location header, and anything else becomes ILLEGAL_STATE. When the
 * redirect does not point at the callback, the coroutine suspends and AuthNavigator runs the flow.
 * AuthCallback resumes the coroutine with the result, and CancelHandler cancels the navigator
 * request keyed by the same state. Exceptions from the request go through networkError.
 */
package com.briretia.paylater.quavivel

import android.net.Uri
import com.briretia.commonbiz.network.ApiService
import joliboxsdk.QuavivelAuth
import com.briretia.core.network.exception.AtomeHttpException
import com.briretia.core.network.vo.handleHttpError
import com.briretia.core.utils.AppEnv
import com.briretia.core.utils.JsonUtils
import com.briretia.paylater.quavivel.bean.QuaviVelLoginResult
import api.OAuthApiFactory
import java.util.UUID
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Implements the SDK's QuavivelAuth using an API service built by the injected factory.
 */
class QuaviVelAuthImpl(private val oAuthApiFactory: OAuthApiFactory) : QuavivelAuth {


    /**
     * Replaces the base URL's path to form the redirect_uri, and is matched against redirects to
     * detect a direct return to the callback.
     */
    private val callbackPath = "/quavivel/callback"
    override suspend fun requestAuthCallback(
        codeChallenge: String,
        codeChallengeMethod: String
    ): QuaviVelLoginResult {
        // One random value serves as the OAuth state, as the AuthNavigator request key for start
        // and cancel, and as the value AuthCallback expects back.
        val state = UUID.randomUUID().toString()
        val callbackUrl = Uri.parse(AppEnv.baseUrl())
            .buildUpon().path(callbackPath).build()
        val clientId =
            if (AppEnv.isDebug()) "YOUR_DEBUG_CLIENT_ID" else "YOUR_CLIENT_ID"

        // Despite its name, this holds the HTTP response. Any exception from building the service
        // or making the call returns a NETWORK_ERROR result early instead of propagating.
        val apiService = kotlin.runCatching {
            oAuthApiFactory.create(ApiService::class.java).getOAuthAuthorization(
                response_type = "code",
                client_id = clientId,
                scope = "read write",
                redirect_uri = callbackUrl.toString(),
                state = state,
                code_challenge = codeChallenge,
                code_challenge_method = codeChallengeMethod
            )
        }.getOrElse { throwable ->
            return networkError(throwable)
        }

        when (apiService.code()) {
            200 -> {
                // The body is serialized back to JSON so its "code" and "message" fields can be
                // read as strings. A missing code becomes ILLEGAL_STATE.
                val errorResponse = JsonUtils.toJson(apiService.body())
                val code = com.blankj.utilcode.util.JsonUtils.getString(errorResponse, "code")
                val message = com.blankj.utilcode.util.JsonUtils.getString(errorResponse, "message")
                return QuaviVelLoginResult(code ?: "ILLEGAL_STATE", message)
            }

            302 -> {
                // The suspension ends only when a branch resumes the continuation. The
                // empty-Location and direct-callback cases resume at once, inside this block.
                val response = suspendCancellableCoroutine { continuation: CancellableContinuation<QuaviVelLoginResult> ->
                    val targetUrl = apiService.raw().headers["Location"] ?: ""
                    if (targetUrl.isEmpty()) {
                        val errorBean = QuaviVelLoginResult(
                            "ILLEGAL_STATE",
                            "Authorization failed: auth url is null"
                        )
                        continuation.resume(errorBean)
                        // Leaving the block here avoids parsing an empty URL and resuming the
                        // continuation a second time.
                        return@suspendCancellableCoroutine
                    }
                    val responseUri = Uri.parse(targetUrl)
                    // A redirect straight to our callback already carries the result
                    val isAuth = responseUri.host == callbackUrl.host &&
                            responseUri.path == callbackUrl.path
                    if (isAuth) {
                        val authorizationCode = responseUri.getQueryParameter("code")
                        val responseState = responseUri.getQueryParameter("state")
                        val errorCode = responseUri.getQueryParameter("error")
                        val errorDescription = responseUri.getQueryParameter("error_description")
                        // With no code, the result carries error and error_description, each
                        // defaulting to an empty string.
                        if (authorizationCode.isNullOrBlank()) {
                            val errorBean = QuaviVelLoginResult(
                                errorCode ?: "",
                                errorDescription ?: "",
                                authorizationCode,
                                responseState
                            )
                            continuation.resume(errorBean)
                        } else {
                            val errorBean = QuaviVelLoginResult(
                                "SUCCESS",
                                null,
                                authorizationCode,
                                responseState
                            )
                            continuation.resume(errorBean)
                        }
                    } else {
                        // Any other redirect target is handed to the navigator along with the
                        // state and callback URL. AuthCallback later resumes the waiting
                        // coroutine.
                        val authNavigator =  AuthNavigator.instance
                        authNavigator.startAuth(
                            state,
                            targetUrl,
                            callbackUrl.toString(),
                            AuthCallback(state, continuation)
                        )
                        // If the waiting coroutine is cancelled, the navigator request for this
                        // state is cancelled too.
                        continuation.invokeOnCancellation(CancelHandler(state))
                    }
                }
                return response
            }

            else -> {

                // For example, a 404 yields "Authorization failed: unexpected HTTP status code:
                // 404".
                val errorBean = QuaviVelLoginResult(
                    "ILLEGAL_STATE",
                    "Authorization failed: unexpected HTTP status code: ${apiService.code()}"
                )
                return errorBean
            }
        }
    }

    /**
     * Holds only the state, so cancellation can reach the navigator without keeping a reference to
     * the continuation.
     */
    private class CancelHandler(private val state: String) : (Throwable?) -> Unit {
        override fun invoke(cause: Throwable?) {
            AuthNavigator.instance.cancelRequest(state)
        }
    }

    /**
     * If the throwable is the network exception type, its meta code, msg and extra (as JSON) go to
     * handleHttpError first. Every throwable then yields NETWORK_ERROR, with its message appended.
     */
    private fun networkError(throwable: Throwable): QuaviVelLoginResult {
        val atomeHttpException = throwable as? AtomeHttpException
        atomeHttpException?.let {
            atomeHttpException.meta.apply {
                handleHttpError(
                    null,
                    code,
                    msg,
                    JsonUtils.toJson(extra)
                )
            }
        }
        return QuaviVelLoginResult(
            "NETWORK_ERROR",
            "Authorization failed: network error, ${throwable.message}",
            null,
            null
        )
    }


    /**
     * Receives code, state, error and error description from the navigator and resumes the
     * continuation exactly once per invocation.
     */
    private class AuthCallback(
        private val state: String,
        private val continuation: CancellableContinuation<QuaviVelLoginResult>
    ) : (String?, String?, String?, String?) -> Unit {
        override fun invoke(code: String?, state: String?, error: String?, errorDescription: String?) {
            // A null or empty code resumes with the error fields, and the state is not checked in
            // that case.
            if (code.isNullOrEmpty()) {
                val errorBean = QuaviVelLoginResult(
                    error ?: "",
                    errorDescription ?: ""
                )
                continuation.resume(errorBean)
            } else {
                // The parameter shadows the field, hence this.state. A code that arrives with a
                // different state resumes with ILLEGAL_STATE instead of SUCCESS.
                if (state == this.state) {
                    val bean = QuaviVelLoginResult(
                        "SUCCESS",
                        null,
                        code,
                        state
                    )
                    continuation.resume(bean)
                } else {
                    val bean = QuaviVelLoginResult(
                        "ILLEGAL_STATE",
                        "Authorization failed: state invalide"
                    )
                    continuation.resume(bean)
                }
            }
        }
    }
}
