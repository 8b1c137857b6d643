/*
 * Wraps each ApiService submission call in a cold flow: nothing is sent until the flow is
 * collected, every collection sends the request again, and the flow emits the call's single
 * ApiResponse or rethrows the call's exception to the collector.
 */
package com.briretia.commonbiz.user

import com.briretia.commonbiz.network.ApiService
import com.briretia.commonbiz.network.ApplicationInfo
import com.briretia.commonbiz.network.CreditApplicationResult
import com.briretia.core.network.data.ApiResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** A KYC module's submission, by the business line it is for. */
class ProcessCreditApplicationRepo(private val apiService: ApiService) {
    /**
     * Sends the submission through submitCashKyc.
     */
    fun submitCashApplication(info: ApplicationInfo): Flow<ApiResponse<CreditApplicationResult>> = flow { emit(apiService.submitCashKyc(info)) }

    fun submitCardApplication(info: ApplicationInfo): Flow<ApiResponse<CreditApplicationResult>> = flow { emit(apiService.submitCardCredit(info)) }

    /**
     * Sends the submission through submitKyc.
     */
    fun submitDefaultApplication(info: ApplicationInfo): Flow<ApiResponse<CreditApplicationResult>> = flow { emit(apiService.submitKyc(info)) }

    fun submitCreditApplication(info: ApplicationInfo): Flow<ApiResponse<CreditApplicationResult>> =
        flow { emit(apiService.submitCreditApplication(info)) }
}
