/*
 * Adapts DebugActivity.navigationToQRCode to a no-argument function object.
 */
package com.briretia.paylater.moudle.debug

internal class NavigateToQRCodeFunction(private val receiver: DebugActivity) : Function0<Unit> {
    override fun invoke() {
        receiver.navigationToQRCode()
    }
}
