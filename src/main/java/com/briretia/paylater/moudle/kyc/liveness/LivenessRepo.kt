/*
 * Each method returns a cold flow that makes its host API call only when collected and emits the
 * one response. Collecting a flow twice makes the call twice, and a thrown call error reaches the
 * collector.
 */
package com.briretia.paylater.moudle.kyc.liveness

import com.briretia.commonbiz.network.ApiService
import com.briretia.commonbiz.network.ChallengeResponse
import com.briretia.commonbiz.network.LicenseResult
import com.briretia.commonbiz.network.LivenessDataUploadReq
import com.briretia.commonbiz.network.VerifyFaceReq
import com.briretia.core.network.data.ApiResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** The host API calls of the face-liveness step. */
class LivenessRepo(private val apiService: ApiService) {
    fun licenseFlow(): Flow<ApiResponse<LicenseResult>> = flow { emit(apiService.getLivenessLicence()) }

    fun uploadData(request: LivenessDataUploadReq): Flow<ApiResponse<Any>> = flow { emit(apiService.uploadLivenessData(request)) }

    fun verifyFace(request: VerifyFaceReq): Flow<ApiResponse<ChallengeResponse>> = flow { emit(apiService.verifyFace(request)) }
}
