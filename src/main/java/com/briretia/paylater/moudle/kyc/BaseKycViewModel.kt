/*
 * Holds the shared state of a KYC step flow (the credit application modules, the current step, the
 * selected indexes, the bundle, the request and result parameters and the page key) and hands the
 * real work to two injected helpers. Field options for a module come from enumTypesHelper, and
 * device data uploads go to deviceInfoService. Subclasses and callers read and write the public
 * fields directly, so nothing here enforces an order of calls.
 */
package com.briretia.paylater.moudle.kyc

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.briretia.commonbiz.mvvm.base.BaseViewModel
import com.briretia.commonbiz.network.CreditApplicationModule
import com.briretia.commonbiz.network.CreditApplicationResult
import com.briretia.commonbiz.network.UserInfoForBuryPoint
import com.briretia.commonbiz.utils.DeviceInfoService
import com.briretia.paylater.EnumTypesHelper
import java.util.concurrent.atomic.AtomicBoolean

open class BaseKycViewModel(
    deviceInfoService: DeviceInfoService,
    enumTypesHelper: EnumTypesHelper
) : BaseViewModel(), BaseKycInterface {

    /**
     * Stays null until a caller assigns the module list.
     */
    override var creditApplicationModules: MutableList<CreditApplicationModule>? = null
    /**
     * The flow starts at step 0.
     */
    override var stepIndex = 0
    /**
     * Starts as two entries, both 0.
     */
    override var selectedIndexes = arrayListOf(0, 0)
    override var bundle: Bundle? = null
    var requestParams: Map<String, Any>? = null
    var resultParams: MutableMap<String, Any>? = null
    override var userInfoForBuryPoint: UserInfoForBuryPoint? = null
    override var pageKey: String? = null
    /**
     * An AtomicBoolean, so a test-and-set on it is atomic across threads.
     */
    override val loadingFlag = AtomicBoolean(false)
    private val resultLiveData = MutableLiveData<CreditApplicationResult>()
    private val deviceInfoService: DeviceInfoService = deviceInfoService
    val enumTypesHelper: EnumTypesHelper = enumTypesHelper

    /**
     * Returns the helper's map unchanged: each String key maps to a list of option maps built from
     * the given module.
     */
    fun buildFieldMap(creditApplicationModule: CreditApplicationModule): Map<String, List<Map<String, Any>>> {
        return enumTypesHelper.getEnumTypeMap(creditApplicationModule)
    }

    /**
     * Passes everything through unchanged, so deviceInfoService alone decides when sendRiskForm
     * runs.
     */
    override suspend fun uploadDeviceData(moduleName: String, referenceId: String?, sendRiskForm: suspend () -> Unit) {
        deviceInfoService.uploadDeviceData(moduleName, referenceId, sendRiskForm)
    }

}
