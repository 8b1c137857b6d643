package com.briretia.paylater.moudle.kyc.liveness

import android.content.Context
import com.briretia.commonbiz.network.LicenseResult
import com.briretia.core.network.data.ApiResponse
import d2.LivenessView
import kotlinx.coroutines.flow.Flow

/** The face-liveness detector as the KYC screens use it: set up, device check, licence, detection view. */
interface LivenessService {
    fun initialize()

    fun isReady(): Boolean

    /** The licence the host API hands out, as one reply: its code "SUCCESS" with the licence, or the refusal. */
    suspend fun fetchLicence(flow: Flow<ApiResponse<LicenseResult>>): ApiResponse<LicenseResult>

    /** "SUCCESS" once the detector accepts the licence, else the detector's reason (null before initialize). */
    fun setLicenseAndCheck(licence: String?): String?

    fun createLivenessView(context: Context): LivenessView?
}
