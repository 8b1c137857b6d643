package com.briretia.paylater.moudle.kyc

import com.briretia.commonbiz.network.CreditApplicationModule
import com.briretia.commonbiz.network.KycUserInfo
import com.briretia.core.utils.JsonUtil

/** The host API's KYC answers in the shapes the KYC steps keep. */
object KycDataMapper {
    fun toCreditApplicationModule(module: Any?): CreditApplicationModule =
        JsonUtil.fromJson(JsonUtil.toJson(module), CreditApplicationModule::class.java) ?: CreditApplicationModule()

    fun convertUserInfo(userInfo: Any?): KycUserInfo? = userInfo?.let { JsonUtil.fromJson(JsonUtil.toJson(it), KycUserInfo::class.java) }
}
