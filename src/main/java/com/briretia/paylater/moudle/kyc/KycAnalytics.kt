/*
 * Each method logs under the single ATOME_APP_DEBUG action, and the events are told apart only by
 * the "rd_action" extra. Callers pass the outcome status, step and flow details, and these become
 * extras verbatim.
 */
package com.briretia.paylater.moudle.kyc

import com.briretia.commonbiz.network.CreditApplicationResult
import com.briretia.core.analytics.AnalyticsTracker
import com.briretia.core.analytics.StatusEvent
import proto.ActionOuterClass.Action

/** The KYC flow's analytics: each submission's outcome, the flow's completion and the data a submission asks to report. */
object KycAnalytics {
    fun trackSubmitStatus(
        status: StatusEvent,
        result: CreditApplicationResult?,
        applicationType: String?,
        isLastStep: Boolean,
        screenTag: String,
        redirectToPersonalInformation: Boolean,
        jumpFromModule: String?,
        businessLine: String?,
    ) {
        // With a null result, creditOrderStatus is logged as null rather than the event being
        // skipped.
        AnalyticsTracker.logAction(
            Action.ATOME_APP_DEBUG,
            extras = mapOf(
                "rd_action" to "kyc_submit_status",
                "creditOrderStatus" to result?.creditOrderStatus,
                "applicationType" to applicationType,
                "isLastStep" to isLastStep,
                "screenTag" to screenTag,
                "redirectToPersonalInformation" to redirectToPersonalInformation,
                "jumpFromModule" to jumpFromModule,
                "businessLine" to businessLine,
            ),
            status = status,
        )
    }

    fun trackKycCompleted(applicationType: String?, moduleCount: Int?, businessLine: String?) {
        AnalyticsTracker.logAction(
            Action.ATOME_APP_DEBUG,
            extras = mapOf("rd_action" to "kyc_completed", "applicationType" to applicationType, "moduleCount" to moduleCount, "businessLine" to businessLine),
        )
    }

    fun trackBuryData(buryData: Map<String, Any?>?) {
        // A null or empty map logs nothing.
        if (buryData.isNullOrEmpty()) return
        // The pair is added last, so a "rd_action" key already in buryData is overwritten, not
        // duplicated.
        AnalyticsTracker.logAction(Action.ATOME_APP_DEBUG, extras = buryData + ("rd_action" to "kyc_bury_data"))
    }
}
