/*
 * Holds the row types of the payment-method type list for an e-wallet and for Fpx, each with its
 * channel's config, its chosen scheme and optional texts. Every class here is Serializable, so a
 * row and all its nested configs can be carried together.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

/** A payment method type the user can add or pick: the channel's config, the chosen scheme (bank or wallet), and its texts. */
data class PaymentMethodEWallet(
    val config: PaymentMethodChannelConfig = PaymentMethodChannelConfig(),
    val scheme: PaymentMethodSupportedSchemes? = null,
    val usable: Boolean = true,
    val baseConfig: BaseConfig? = null,
    val suspendConfig: SuspendConfig? = null,
    val promoConfig: PromoConfig? = null
) : Serializable

/**
 * Has the same fields and defaults as PaymentMethodEWallet; usable is true unless given false.
 */
data class PaymentMethodFpx(
    val config: PaymentMethodChannelConfig = PaymentMethodChannelConfig(),
    val scheme: PaymentMethodSupportedSchemes? = null,
    val usable: Boolean = true,
    val baseConfig: BaseConfig? = null,
    val suspendConfig: SuspendConfig? = null,
    val promoConfig: PromoConfig? = null
) : Serializable

/**
 * Null when none are given, so the default config has no schemes.
 */
data class PaymentMethodChannelConfig(val supportedSchemes: List<PaymentMethodSupportedSchemes>? = null) : Serializable

data class PaymentMethodSupportedSchemes(val displayName: String? = null, val logoUrl: String? = null) : Serializable

data class BaseConfig(val description: String? = null, val withFAQIcon: Boolean? = null) : Serializable

/**
 * The tag text shown for a promo on the row.
 */
data class PromoConfig(val tag: String? = null) : Serializable

/**
 * The text shown when the method type is suspended.
 */
data class SuspendConfig(val description: String? = null) : Serializable
