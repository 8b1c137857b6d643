// Stand-in for the payment gateway SDK's request builders (the SDK is not served by any registry).
package h5

/** What the gateway SDK is asked to run. */
interface ActionRequest

data class RedirectRequest(
    val key: String?,
    val customerId: String?,
    val redirectUrl: String?,
    val params: Map<String, String>,
    val method: String
) : ActionRequest

class RequestBuilder {
    private var key: String? = null
    private var customerId: String? = null
    private var redirectUrl: String? = null
    private var params: Map<String, String> = emptyMap()
    private var method = "GET"

    fun key(key: String) = apply { this.key = key }
    fun customerId(customerId: String) = apply { this.customerId = customerId }
    fun redirectUrl(redirectUrl: String) = apply { this.redirectUrl = redirectUrl }
    fun params(params: Map<String, String>) = apply { this.params = params }
    fun method(method: String) = apply { this.method = method }
    fun build() = RedirectRequest(key, customerId, redirectUrl, params, method)
}
