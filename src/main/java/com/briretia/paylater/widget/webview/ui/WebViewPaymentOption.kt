/*
 * Lists the two ways a payment can be made from the web view.
 */
package com.briretia.paylater.widget.webview.ui

enum class WebViewPaymentOption {
    PAY_WITH_ATOME, PAY_WITH_CARD
}
