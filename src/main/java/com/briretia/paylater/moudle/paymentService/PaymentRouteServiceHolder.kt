package com.briretia.paylater.moudle.paymentService

import android.os.Bundle
import com.alibaba.android.arouter.facade.callback.NavigationCallback

/** Opens the screen that adds a payment method of a type (a card, a bank account), with the page's extras. */
interface PaymentRouteService {
    fun route(paymentMethodType: String, extras: Bundle, callback: NavigationCallback)
}

/**
 * The payment route service the app registers. The screens it opens (the bind card and bind bank account screens)
 * are not in this tree and nothing registers one: without it a route is lost.
 */
object PaymentRouteServiceHolder {
    private var routeService: PaymentRouteService? = null

    fun register(service: PaymentRouteService?) {
        routeService = service
    }

    fun getRouteService(): PaymentRouteService = routeService ?: object : PaymentRouteService {
        override fun route(paymentMethodType: String, extras: Bundle, callback: NavigationCallback) {
            callback.onLost(com.alibaba.android.arouter.facade.Postcard())
        }
    }
}
