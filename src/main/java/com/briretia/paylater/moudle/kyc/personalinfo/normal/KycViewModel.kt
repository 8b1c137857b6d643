/*
 * Backs the KYC identity-document step: it works out which ID types the user may pick, which photo
 * fields each type needs, and submits the credit application. The selectable list is built by
 * matching server enum data against the locally configured ID types. That list is stored in the
 * SavedStateHandle on first lookup, and the other getters read it back from there. The chosen ID
 * type and the photo-changing flag are also kept in that handle. Field lookups first check the
 * group of fields tied to an ID type and then the module's top-level fields.
 */
package com.briretia.paylater.moudle.kyc.personalinfo.normal

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import com.briretia.commonbiz.network.ApplicationInfo
import com.briretia.commonbiz.network.CreditApplicationModule
import com.briretia.commonbiz.network.CreditApplicationResult
import com.briretia.commonbiz.network.ModuleField
import com.briretia.commonbiz.user.IcPhoto
import com.briretia.commonbiz.user.ProcessCreditApplicationRepo
import com.briretia.commonbiz.utils.DeviceInfoService
import com.briretia.core.analytics.AnalyticsTracker
import com.briretia.core.bridge.CoreBridge
import com.briretia.core.bridge.bean.IDType
import com.briretia.core.network.vo.Resource
import com.briretia.core.network.vo.asResource
import com.briretia.core.utils.JsonUtil
import com.briretia.paylater.EnumTypesHelper
import com.briretia.paylater.moudle.kyc.BaseKycViewModel
import kotlinx.coroutines.flow.Flow
import proto.ActionOuterClass
import timber.log.Timber

class KycViewModel(
    private val processCreditApplicationRepo: ProcessCreditApplicationRepo,
    service: DeviceInfoService,
    enumTypesHelper: EnumTypesHelper,
    private val savedStateHandle: SavedStateHandle
) :
    BaseKycViewModel(service, enumTypesHelper) {

    private var changingPhoto: Boolean = false
    private var currentIdType: IDType = IDType("UNKNOWN", "")

    private val deviceInfoService3 = service

    /**
     * Calls reload() unless the default module is the liveness check, then builds the
     * ApplicationInfo and hands it to submitApplication, which picks the endpoint.
     */
    override fun getApplicationResultFlow(): Flow<Resource<CreditApplicationResult>> {
        if (getDefaultModule()?.module != "LIVENESS_CHECKING") {
            reload()
        }
        return submitApplication(getApplicationInfo())
    }

    /**
     * Set on first access from getDefaultModule(), so a later change of default module is not seen
     * here; the JVM name keeps this getter apart from getCreditApplicationModule().
     */
    @get:JvmName("lazyCreditApplicationModule")
    private val creditApplicationModule: CreditApplicationModule? by lazy { getDefaultModule() }

    /**
     * An empty list means nothing is stored yet; getIdTypeByValue then builds and saves the list.
     */
    private fun getCachedIdTypes(): List<IDType> {
        return savedStateHandle["ID_TYPES"] ?: emptyList()
    }

    // Id types supported by both the front and the back photo fields
    private fun getPhotoIdTypes(module: CreditApplicationModule?): Set<String> {
        // Example: if the front photo supports A, B, C and the back supports B, C, D, the result
        // is {B, C}. A missing field or support list counts as empty, so the result is empty too.
        return module?.fields?.firstOrNull { it.name == "icFrontPhotoPath" }?.supports?.idType.orEmpty()
            .intersect(
                module?.fields?.firstOrNull { it.name == "icBackPhotoPath" }?.supports?.idType.orEmpty().toSet()
            )
    }

    private fun getCreditApplicationModule(): CreditApplicationModule? {
        return creditApplicationModule
    }

    /**
     * Changes hasBack on each configured ID type in place: it is true only when both photo fields
     * support that type.
     */
    private fun getLocalIdTypes(): List<IDType> {
        return CoreBridge.getInstance().getPaymentConfig().getIdTypes().map {
            it.hasBack = getPhotoIdTypes(getCreditApplicationModule()).contains(it.type)
            it
        }
    }

    private fun trackIdTypeMatch(
        idTypeField: ModuleField?,
        enumTypeData: List<Map<String, Any>?>?,
        matchedIdTypes: List<IDType>
    ) {
        AnalyticsTracker.logAction(
            action = ActionOuterClass.Action.ATOME_APP_DEBUG,
            extras = mapOf(
                "idTypeField" to (idTypeField?.let { JsonUtil.toJson(it) }
                    .toString()),
                "enumTypeData" to (enumTypeData?.let { JsonUtil.toJson(it) }
                    .toString()),
                "matchedIdTypes" to JsonUtil.toJson(matchedIdTypes)
            )
        )
    }

    /**
     * Keeps only the local types whose type equals an enum "value", in enum order, and renames
     * each to the enum's "text". Null enum data, or no match at all, returns the whole local list
     * instead.
     */
    private fun loadIdTypes(localConfigIdTypes: List<IDType>): List<IDType> {
        val idType = getIdTypeField()
        // A field with no enumType is looked up under an empty key.
        val enumTypeData = enumTypesHelper.getEnumTypeData(idType?.enumType ?: "")

        var matchedIdTypes: List<IDType> = if (enumTypeData != null) {
            val filteredIdTypes = mutableListOf<IDType>()

            enumTypeData.forEach { enumMap ->
                val value = enumMap?.get("value") as? String
                val text = enumMap?.get("text") as? String
                val localIdType = localConfigIdTypes.find { it.type == value }

                if (localIdType != null) {
                    text?.let { localIdType.displayName = it }
                    // relatedValue holds values separated by semicolons: with "A;B" and value "B",
                    // the group applies if it contains a back photo field.
                    if (idType?.relatedFields?.any {
                        value in it.relatedValue.split(";") &&
                            it.fields?.any { it.name == "icBackPhotoPath" } ?: false
                    } == true
                    ) {
                        // The back side is also set only when the local type has both a back
                        // placeholder and a back label.
                        if (!localIdType.placeholderDrawable?.second.isNullOrEmpty() &&
                            !localIdType.photoLabel?.second.isNullOrEmpty()
                        ) {
                            localIdType.hasBack = true
                        }
                    }
                    filteredIdTypes.add(localIdType)
                }
            }
            filteredIdTypes
        } else {
            emptyList()
        }

        // Logged before the fallback below, so an empty match is reported as empty.
        trackIdTypeMatch(idType, enumTypeData, matchedIdTypes)
        Timber.d("matchedIdTypes: $matchedIdTypes localConfigIdTypes: $localConfigIdTypes")
        matchedIdTypes = matchedIdTypes.ifEmpty {
            localConfigIdTypes
        }
        return matchedIdTypes
    }

    /** The flow's name, shown as the OCR step's title, as the start's extras give it. */
    val flowType: String? get() = bundle?.getString("flow_type")

    /** The OCR module is the one to submit at the step reached. */
    val isReadyToSubmit: Boolean get() = getDefaultModule()?.module == "OCR"

    fun getModuleCount(): Int = creditApplicationModules?.size ?: 0

    /** The KYC data the step holds (the flow's modules and user as it left them), to hand on to the flow. */
    fun kycData(): Bundle = bundle ?: Bundle()

    /** No module of the flow is left at or after the step reached. */
    val isModuleComplete: Boolean get() = stepIndex >= getModuleCount()

    /**
     * True only for the "UNKNOWN" type when neither photo field can be found; because
     * findModuleField falls back to the module's top-level fields, a module that has either field
     * makes this false.
     */
    fun isUnknownIdType(idType: IDType) =
        findModuleField(idType.type, "icFrontPhotoPath") == null &&
            findModuleField(idType.type, "icBackPhotoPath") == null &&
            idType.type == "UNKNOWN"

    /**
     * Builds the list only when none is stored, then saves it again either way. A value matches by
     * type or by display name; otherwise the first stored type is used, then "UNKNOWN".
     */
    fun getIdTypeByValue(value: String?): IDType {
        val localIdTypes = getCachedIdTypes().takeIf {
            it.isNotEmpty()
        } ?: loadIdTypes(CoreBridge.getInstance().getPaymentConfig().getIdTypes())
        saveIdTypes(localIdTypes)
        return getCachedIdTypes().find { value == it.type || value == it.displayName }
            ?: getCachedIdTypes().firstOrNull() ?: IDType("UNKNOWN", "")
    }

    private fun saveIdTypes(idTypes: List<IDType>) {
        savedStateHandle["ID_TYPES"] = idTypes
    }

    /**
     * Looks first in the idType field's group whose semicolon-separated relatedValue lists this ID
     * type, then in the module's top-level fields.
     */
    private fun findModuleField(idType: String, fieldName: String): ModuleField? {
        val idTypeField = getCreditApplicationModule()?.fields?.find { it.name == "idType" }
        return idTypeField?.relatedFields?.find { idType in it.relatedValue.split(";") }
            ?.fields?.find { it.name == fieldName }
            ?: getCreditApplicationModule()?.fields?.find { it.name == fieldName }
    }

    /**
     * Same lookup order as findModuleField; a missing field or a null editable flag counts as
     * editable.
     */
    fun isBackPhotoEditable(idType: String): Boolean {
        return getIdTypeField()?.relatedFields?.find { idType in it.relatedValue.split(";") }
            ?.fields?.find { it.name == "icBackPhotoPath" }?.editable
            ?: getCreditApplicationModule()?.fields?.find { it.name == "icBackPhotoPath" }?.editable
            ?: true
    }

    fun getCurrentIdType(): IDType {
        return savedStateHandle["currentIdType"] ?: IDType("UNKNOWN", "")
    }

    /**
     * Same lookup as isBackPhotoEditable, and also true when there is no module at all.
     */
    fun isFrontPhotoEditable(idType: String): Boolean {
        return getCreditApplicationModule()?.let { module ->
            val frontPhotoEditable = module.fields?.find { it.name == "idType" }
                ?.relatedFields?.find { idType in it.relatedValue.split(";") }
                ?.fields?.find { it.name == "icFrontPhotoPath" }?.editable
                ?: module.fields?.find { it.name == "icFrontPhotoPath" }?.editable
                ?: true
            frontPhotoEditable
        } ?: true
    }

    fun getUserIcBackPhoto(): IcPhoto? {
        return userInfoForBuryPoint?.userInfo?.icBackPhoto
    }

    fun getBackPhotoField(): ModuleField? {
        return getCreditApplicationModule()?.fields?.find { it.name == "icBackPhotoPath" }
    }

    fun getUserIcFrontPhoto(): IcPhoto? {
        return userInfoForBuryPoint?.userInfo?.icFrontPhoto
    }

    fun getFrontPhotoField(): ModuleField? {
        return getCreditApplicationModule()?.fields?.find { it.name == "icFrontPhotoPath" }
    }

    /**
     * Matches against getLocalIdTypes(), not the stored list, so enum renaming and filtering do
     * not apply here.
     */
    fun getUserIdType(): IDType {
        val enumTypeData = getLocalIdTypes()
        // A null or empty stored id type, or one with no match, falls back to the first local
        // type, and to an "UNKNOWN" type only when there are no local types.
        return userInfoForBuryPoint?.userInfo?.idType.takeIf { !it.isNullOrEmpty() }?.let {
            enumTypeData.find { userIdType ->
                it == userIdType.type || it == userIdType.displayName
            }
        } ?: enumTypeData.firstOrNull() ?: IDType("UNKNOWN", "")
    }

    fun getIdTypeField(): ModuleField? {
        return getCreditApplicationModule()?.fields?.find { it.name == "idType" }
    }

    fun getIdTypes(): List<IDType> {
        return getCachedIdTypes()
    }

    /**
     * Reads the saved state, so the value is the one last passed to setChangingPhoto, or false if
     * it was never set.
     */
    fun isChangingPhoto(): Boolean {
        return savedStateHandle["IS_CHANGE_PHOTO"] ?: false
    }

    /**
     * Also written to the saved state, which is where isChangingPhoto reads it from.
     */
    fun setChangingPhoto(changing: Boolean) {
        changingPhoto = changing
        savedStateHandle["IS_CHANGE_PHOTO"] = changing
    }

    /**
     * Stored in the saved state so getCurrentIdType returns it; until then that method gives an
     * "UNKNOWN" type.
     */
    fun setCurrentIdType(value: IDType) {
        currentIdType = value
        savedStateHandle["currentIdType"] = value
    }

    /**
     * Calls reload() before reading businessLine. "CASH" and "CARD" go to their own endpoints, and
     * any other value, including null, goes to the default one.
     */
    override fun submitApplication(applicationInfo: ApplicationInfo): Flow<Resource<CreditApplicationResult>> {
        reload()
        Timber.d("businessLine = ${userInfoForBuryPoint?.businessLine}")
        return when (userInfoForBuryPoint?.businessLine) {
            "CASH" -> processCreditApplicationRepo.submitCashApplication(applicationInfo).asResource()
            "CARD" -> processCreditApplicationRepo.submitCardApplication(applicationInfo).asResource()
            else -> processCreditApplicationRepo.submitDefaultApplication(applicationInfo).asResource()
        }
    }
}
