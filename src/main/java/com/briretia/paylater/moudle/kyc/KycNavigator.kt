package com.briretia.paylater.moudle.kyc

import com.briretia.commonbiz.mvvm.base.FlowEngine
import router.RouterHolder

/** Opens a KYC step's page (its route) with the flow's data. */
class KycNavigator {
    fun navigate(flow: FlowEngine, page: String) {
        RouterHolder.getInstance().build(page).with(flow.bundle).navigation()
    }
}
