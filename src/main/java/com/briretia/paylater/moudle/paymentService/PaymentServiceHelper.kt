package com.briretia.paylater.moudle.paymentService

import com.briretia.core.network.vo.autoHandleError

/** The payment screens' shared failure handling: a failure every screen answers alike (an ended session); true when handled. */
class PaymentServiceHelper {
    fun handleFailure(failType: String?, msg: String?): Boolean = autoHandleError(failType)
}
