package com.briretia.paylater.moudle.kyc

import android.os.Bundle
import com.briretia.commonbiz.network.ApplicationInfo
import com.briretia.commonbiz.network.CreditApplicationModule
import com.briretia.commonbiz.network.CreditApplicationResult
import com.briretia.commonbiz.network.UserInfoForBuryPoint
import com.briretia.core.network.vo.Resource
import com.briretia.core.utils.JsonUtil
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

/**
 * A KYC step's state as the step screens and the result handling share it: the flow's modules (the bundle carries
 * them and the user from step to step), the step reached, and the submission of the current module.
 */
interface BaseKycInterface {
    var creditApplicationModules: MutableList<CreditApplicationModule>?
    var stepIndex: Int

    /** First the module group of the flow that this step belongs to, second the module within it. */
    var selectedIndexes: ArrayList<Int>
    var bundle: Bundle?
    var userInfoForBuryPoint: UserInfoForBuryPoint?
    var pageKey: String?
    val loadingFlag: AtomicBoolean

    suspend fun uploadDeviceData(moduleName: String, referenceId: String?, sendRiskForm: suspend () -> Unit)

    /** Sends the module's fields; a step that has none to send answers nothing. */
    fun submitApplication(applicationInfo: ApplicationInfo): Flow<Resource<CreditApplicationResult>> = emptyFlow()

    val modules: List<CreditApplicationModule>? get() = creditApplicationModules

    val moduleIndex: Int get() = selectedIndexes[0]

    val currentModule: CreditApplicationModule? get() = creditApplicationModules?.getOrNull(stepIndex)

    /** The step reached (1-based) and the number of steps of the flow. */
    val inProgress: List<Int> get() = listOf(stepIndex + 1, creditApplicationModules?.size ?: 0)

    val screenTag: String? get() = pageKey

    val kycDestination: String? get() = bundle?.getString("kyc_destination")

    val shouldNotifyResult: Boolean get() = bundle?.getBoolean("should_notify_result") ?: false

    val creditOrderType: String? get() = userInfoForBuryPoint?.creditOrderType

    fun updateModules(modules: MutableList<CreditApplicationModule>) {
        creditApplicationModules = modules
    }

    fun getDefaultModule(): CreditApplicationModule? = currentModule

    /** Takes the flow's modules and the user back from the bundle, where the last result left them. */
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    fun reload() {
        (bundle?.getSerializable("credit_application_module") as? List<CreditApplicationModule>)?.let { creditApplicationModules = it.toMutableList() }
        (bundle?.getSerializable("user_info_for_bury_point") as? UserInfoForBuryPoint)?.let { userInfoForBuryPoint = it }
    }

    /** The current module's filled-in fields, sent with the application id and the module. */
    fun getApplicationInfo(): ApplicationInfo {
        val module = getDefaultModule()
        val data = mutableMapOf<String, Any>("creditApplicationId" to (userInfoForBuryPoint?.creditApplicationId ?: ""))
        module?.fields?.filter { it.uploadValueReal.isNotEmpty() }?.forEach { data[it.name] = it.uploadValueReal }
        data["modules"] = listOf(mapOf("module" to (module?.module ?: ""), "moduleId" to (module?.moduleId ?: "")))
        return JsonUtil.fromJson(JsonUtil.toJson(data), ApplicationInfo::class.java)!!
    }

    fun getApplicationResultFlow(): Flow<Resource<CreditApplicationResult>> = submitApplication(getApplicationInfo())
}
