// Stand-in for the payment gateway SDK's set-up builder (the SDK is not served by any registry); it only keeps the settings.
package g5

import android.app.Application

class PaymentSdkBuilder(val application: Application, val segmentKey: String?) {
    var versionName: String? = null
        private set
    var isDebug = false
        private set
    var envType: String? = null
        private set
    var interceptor: PageEventInterceptor? = null
        private set

    fun withVersionName(versionName: String?) = apply { this.versionName = versionName }
    fun withIsDebug(isDebug: Boolean) = apply { this.isDebug = isDebug }
    fun withEnvType(envType: String?) = apply { this.envType = envType }
    fun withPageStateChangeInterceptor(interceptor: PageEventInterceptor) = apply { this.interceptor = interceptor }
}
