/*
 * Validates a required ID-type choice and converts between upload codes and display labels through
 * one map. getValue turns a code into its label, and valueForUploading passes the current text, or
 * an empty string when it is null, to map.getKey. Both checks only require non-blank text.
 */
package com.briretia.moudle.credit.rules

import com.briretia.commonbiz.R
import com.briretia.core.utils.ResourceUtils
import com.briretia.core.validator.BaseValidator

class IdTypeValidator : BaseValidator() {

    /**
     * Keys are upload codes and values are localized labels, read once per validator instance. A
     * null or unlisted code makes getValue return null.
     */
    val map: Map<String, String> = mapOf(
        "UMID" to ResourceUtils.getString(R.string.id_type_umid),
        "SSS" to ResourceUtils.getString(R.string.id_type_sss_card),
        "DRIVING_LICENSE" to ResourceUtils.getString(R.string.id_type_driver_license),
        "PASSPORT" to ResourceUtils.getString(R.string.id_type_passport),
        "NATIONAL_ID" to ResourceUtils.getString(R.string.id_type_phil_sys),
        "PRC_ID" to ResourceUtils.getString(R.string.id_type_prc)
    )

    init {
        errorMsg = ResourceUtils.getString(R.string.id_type_empty_error)
    }

    override fun loseFocusValid(text: String?): Boolean {
        return !text.isNullOrBlank()
    }

    override fun textChangedValid(text: String?): Boolean {
        return !text.isNullOrBlank()
    }

    override fun getValue(key: String?): String? = key?.run { map[this] }

    override fun valueForUploading(): String? = map.getKey(this.text ?: "")
}
