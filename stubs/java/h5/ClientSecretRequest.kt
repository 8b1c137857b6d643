// Stand-in for the payment gateway SDK's client-secret request (Stripe-style; the SDK is not served by any registry).
package h5

data class ClientSecretRequest(val clientSecret: String) : ActionRequest
