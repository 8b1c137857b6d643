package com.briretia.paylater.utils

import com.briretia.core.bridge.CoreBridge
import java.text.SimpleDateFormat
import java.util.Currency
import java.util.Date
import java.util.Locale

object CurrencyUtils {
    /** The symbol of an ISO currency code as the app's country writes it ("PHP" gives "₱"); "" for none or an unknown code. */
    fun getCurrencySymbol(currency: String?): String = runCatching {
        Currency.getInstance(currency).getSymbol(Locale("", CoreBridge.getInstance().getAppConfig().getCountryCode()))
    }.getOrDefault("")
}

fun currencySymbol(currency: String?): String = CurrencyUtils.getCurrencySymbol(currency)

/** A time in ms as a day, e.g. "15 Dec 2026". */
fun Long.formatDate(): String = SimpleDateFormat("d MMM yyyy", Locale.US).format(Date(this))
