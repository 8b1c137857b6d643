package com.briretia.commonbiz.network

/** What the offline KYC web page reports when its submission went through: the application and its new status. */
data class OfflineKycSubmitResult(val creditApplicationId: String?, val status: String?)

/** What the offline KYC web page reports when its submission failed: the host API's code and message. */
data class OfflineKycSubmitError(val code: String?, val message: String?)
