package com.briretia.paylater

import com.briretia.commonbiz.network.ApiService
import com.briretia.commonbiz.network.CreditApplicationModule
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The host API's option lists of the form fields (by enum type: entries with "value" and "text"), kept once loaded. */
class EnumTypesHelper(private val apiService: ApiService) {
    private val enums = ConcurrentHashMap<String, List<Map<String, Any>>>()

    fun getEnumTypeData(enumType: String): List<Map<String, Any>?>? = enums[enumType]

    /** The loaded option lists of the module's fields, by enum type. */
    fun getEnumTypeMap(module: CreditApplicationModule): Map<String, List<Map<String, Any>>> =
        module.fields.orEmpty().mapNotNull { f -> f.enumType?.let { t -> enums[t]?.let { t to it } } }.toMap()

    /**
     * True when the option lists of the given credit order types are not loaded yet: they are loaded first and
     * [onApproved] runs after that, on the main thread. False when there is nothing to wait for.
     */
    fun checkShouldSuspend(creditOrderTypePairs: Array<List<String?>>, onApproved: () -> Unit): Boolean {
        val missing = creditOrderTypePairs.flatMap { it.filterNotNull() }.distinct().filter { !enums.containsKey(it) }
        if (missing.isEmpty()) return false
        MainScope().launch {
            withContext(Dispatchers.IO) { runCatching { apiService.getEnumOptions(missing).data?.let { enums.putAll(it) } } }
            onApproved()
        }
        return true
    }
}
