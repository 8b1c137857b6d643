/*
 * Four page events: opening, leaving, gaining focus and losing focus.
 */
package com.briretia.payment.channel

enum class PageEvent {
    OPEN_PAGE,
    LEAVE_PAGE,
    GAIN_FOCUS,
    LOSS_FOCUS
}
