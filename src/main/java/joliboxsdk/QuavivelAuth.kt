package joliboxsdk

import com.briretia.paylater.quavivel.bean.QuaviVelLoginResult

/**
 * The host's sign-in for the SDK: given a PKCE challenge, it obtains an authorization code for the
 * SDK's partner login (QuavivelServiceImpl hands it to the SDK's login service).
 */
interface QuavivelAuth {
    suspend fun requestAuthCallback(codeChallenge: String, codeChallengeMethod: String): QuaviVelLoginResult
}
