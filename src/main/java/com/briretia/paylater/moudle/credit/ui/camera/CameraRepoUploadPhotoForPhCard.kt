/*
 * Sends one photo upload through the IProfile API and emits its ApiResponse into the calling flow.
 */
package com.briretia.paylater.moudle.credit.ui.camera

import api.IProfile

import com.briretia.commonbiz.network.PhotoResponse
import com.briretia.core.network.data.ApiResponse

import kotlinx.coroutines.flow.FlowCollector

import okhttp3.MultipartBody

internal suspend fun FlowCollector<ApiResponse<PhotoResponse>>.uploadPhotoForPhCard(
    repo: CameraRepo,
    userId: String,
    type: String,
    body: MultipartBody.Part
) {
    // The service interface is created from the repo's client on every call, not cached.
    val iProfile = repo.getClient().create(IProfile::class.java)
    // Exactly one value is emitted, and any exception from the call propagates to the flow's
    // collector.
    emit(iProfile.uploadPhoto(userId, type, body))
}
