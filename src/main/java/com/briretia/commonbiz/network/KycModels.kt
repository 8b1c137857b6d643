package com.briretia.commonbiz.network

import com.briretia.commonbiz.user.IcPhoto
import java.io.Serializable

/** One step of a credit application (OCR, PERSONAL_INFO, LIVENESS_CHECKING, ...) and the fields it asks for. */
data class CreditApplicationModule(
    val module: String? = null,
    val moduleId: String? = null,
    val pageTitle: String? = null,
    val fields: List<ModuleField>? = null,
) : Serializable

/** A form field of a module; [relatedFields] are the fields shown for some of its values (";"-separated). */
data class ModuleField(
    val name: String = "",
    val enumType: String? = null,
    val editable: Boolean? = null,
    val supports: FieldSupports? = null,
    val relatedFields: List<RelatedFields>? = null,
    var uploadValueReal: String = "",
) : Serializable

data class FieldSupports(val idType: List<String>? = null) : Serializable

data class RelatedFields(val relatedValue: String = "", val fields: List<ModuleField>? = null) : Serializable

/** The user as the KYC steps carry them from screen to screen, with what analytics reports of them. */
data class UserInfoForBuryPoint(
    var type: String? = null,
    var businessLine: String? = null,
    var creditApplicationId: String? = null,
    var creditOrderType: String? = null,
    var extraModule: CreditApplicationModule? = null,
    var userInfo: KycUserInfo? = null,
    var increaseCreditOrderId: String? = null,
) : Serializable

data class KycUserInfo(
    val idType: String? = null,
    val icFrontPhoto: IcPhoto? = null,
    val icBackPhoto: IcPhoto? = null,
) : Serializable

/** The extra a KYC submission's answer carries: where a broken flow continues, and data for analytics. */
data class KYCSubmitExtra(val kycFlowExtra: KycFlowExtra? = null, val buryData: Map<String, Any?>? = null)

data class KycFlowExtra(val redirectUrl: String? = null)
