package com.briretia.paylater.moudle.kyc

import android.os.Bundle
import com.briretia.commonbiz.mvvm.base.FlowEngine
import com.briretia.core.bridge.bean.Page
import com.briretia.paylater.deeplink.toParcelableList

/**
 * Hands a KYC step's data on to the flow's next steps: [rawData] joins the flow's data, and
 * [mergedPages] (when given) are the flow's pages from the step on, the step's page last.
 */
class KycSubmitter {
    fun submit(flowEngine: FlowEngine, mergedPages: List<Page>?, rawData: Bundle) {
        flowEngine.bundle.putAll(rawData)
        mergedPages?.let { flowEngine.getExtras().putParcelableArrayList("stack", it.toParcelableList()) }
    }
}
