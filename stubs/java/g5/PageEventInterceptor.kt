// Stand-in for the payment gateway SDK's page hook, which the host implements (the SDK is not served by any registry).
package g5

import android.app.Activity
import android.graphics.Typeface
import android.os.Bundle
import com.briretia.payment.channel.PageEvent
import com.briretia.payment.channel.PaymentChannel

interface PageEventInterceptor {
    fun loadTypeface(fontType: String): Typeface

    fun getPageTitle(channel: PaymentChannel, extras: Bundle): String

    fun onPageOpened(activity: Activity?, channel: PaymentChannel, event: PageEvent, extras: Bundle)

    fun onInterceptorPageEvent(channel: PaymentChannel, event: PageEvent, extras: Bundle, vararg handles: () -> Unit): Boolean

    /** A page shows its close button when the host asked for it in the page's extras. */
    fun isCloseButtonVisible(channel: PaymentChannel, extras: Bundle): Boolean = extras.getBoolean("extra_show_close_button")
}
