/*
 * Drives the personal-info KYC step over the modules loaded by the base view model. The
 * PERSONAL_INFO module is looked up again on each call. The finders split its fields into selfie,
 * date of birth, IC number, gender and the rest. getApplicationInfo turns the filled values into
 * the payload that submitApplication sends through the repository. Until creditApplicationModules
 * is set, every lookup yields null.
 */
package com.briretia.paylater.moudle.kyc.personalinfo.ndid.personal

import com.briretia.commonbiz.network.ApplicationInfo
import com.briretia.commonbiz.network.CreditApplicationModule
import com.briretia.commonbiz.network.CreditApplicationResult
import com.briretia.commonbiz.network.ModuleField
import com.briretia.commonbiz.user.ProcessCreditApplicationRepo
import com.briretia.commonbiz.utils.DeviceInfoService
import com.briretia.core.network.vo.Resource
import com.briretia.core.network.vo.asResource
import com.briretia.core.utils.JsonUtil
import com.briretia.paylater.EnumTypesHelper
import com.briretia.paylater.moudle.kyc.BaseKycViewModel
import kotlinx.coroutines.flow.Flow

class NDIDKycViewModel(
    private val processCreditApplicationRepo: ProcessCreditApplicationRepo,
    private val service: DeviceInfoService,
    enumTypesHelper: EnumTypesHelper,
) : BaseKycViewModel(service, enumTypesHelper) {

    /**
     * Returns the first matching module, or null when modules are not loaded or none is tagged
     * PERSONAL_INFO.
     */
    override fun getDefaultModule(): CreditApplicationModule? {
        return creditApplicationModules?.firstOrNull { it.module == "PERSONAL_INFO" }
    }

    override fun getApplicationInfo(): ApplicationInfo {
        val module = getDefaultModule()
        val moduleFields = module?.fields
        val data = mutableMapOf<String, Any>()
        // Falls back to an empty string when there is no user info, so the key is always present.
        data["creditApplicationId"] = userInfoForBuryPoint?.creditApplicationId ?: ""
        // Only fields that carry a value are uploaded
        moduleFields?.filter { it: ModuleField ->
            it.uploadValueReal.isNotEmpty()
        }?.forEach {
            // A field named creditApplicationId overwrites the id above, while one named modules
            // is replaced by the list set below.
            data[it.name] = it.uploadValueReal
        }
        // The modules list always holds exactly one map, with empty strings where extraModule or
        // its values are missing.
        val fieldList = mutableListOf<Any>()
        val field = mutableMapOf<String, String>()
        val extraModule = userInfoForBuryPoint?.extraModule
        field["module"] = extraModule?.module ?: ""
        field["moduleId"] = extraModule?.moduleId ?: ""

        fieldList.add(field)
        data["modules"] = fieldList

        // Round-trip through JSON to build the ApplicationInfo from the map
        return JsonUtil.fromJson(JsonUtil.toJson(data), ApplicationInfo::class.java)!!
    }

    /**
     * Wraps the repository flow with asResource so callers receive it as Resource states.
     */
    override fun submitApplication(applicationInfo: ApplicationInfo): Flow<Resource<CreditApplicationResult>> =
        processCreditApplicationRepo.submitCreditApplication(applicationInfo).asResource()

    fun findSelfiePhotoField(): ModuleField? {
        return getDefaultModule()?.fields?.firstOrNull { it.name == "selfiePhotoPath" }
    }

    fun findDateOfBirthField(): ModuleField? {
        return getDefaultModule()?.fields?.firstOrNull { it.name == "dateOfBirth" }
    }

    fun findIcNumberField(): ModuleField? {
        return getDefaultModule()?.fields?.firstOrNull { it.name == "icNumber" }
    }

    fun findGenderField(): ModuleField? {
        return getDefaultModule()?.fields?.firstOrNull { it.name == "gender" }
    }

    // All fields except the selfie, IC number, date of birth and gender ones
    fun findOtherFields(): List<ModuleField>? {
        // Keeps the remaining fields in their original order, and returns null when no module is
        // found.
        return getDefaultModule()?.fields?.filter {
            it.name != "selfiePhotoPath" && it.name != "icNumber" &&
                it.name != "dateOfBirth" && it.name != "gender"
        }
    }
}
