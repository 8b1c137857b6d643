// Stand-in for the payment gateway SDK's entry (the SDK is not served by any registry): init keeps the builder, and
// the pages ask it for the host's interceptor.
package g5

object PaymentSdk {
    private var builder: PaymentSdkBuilder? = null

    @JvmStatic
    fun init(builder: PaymentSdkBuilder) {
        this.builder = builder
    }

    @JvmStatic
    fun isInitialized() = builder != null

    @JvmStatic
    fun getInterceptor(): PageEventInterceptor? = builder?.interceptor
}
