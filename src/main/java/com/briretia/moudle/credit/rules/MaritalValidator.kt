/*
 * Validates a required marital-status choice and maps between upload codes and display labels.
 * getValue returns the label for a code, or null for a null or unlisted code. valueForUploading
 * passes the current text, or an empty string when it is null, to map.getKey. Both checks reject
 * null or blank text.
 */
package com.briretia.moudle.credit.rules

import com.briretia.core.utils.ResourceUtils
import com.briretia.core.validator.BaseValidator
import com.briretia.paylater.R

class MaritalValidator : BaseValidator() {
    /**
     * The labels come from commonbiz resources, while the error text comes from paylater
     * resources.
     */
    val map: Map<String, String> =
        mapOf(
            "SINGLE" to ResourceUtils.getString(com.briretia.commonbiz.R.string.single),
            "MARRIED" to ResourceUtils.getString(com.briretia.commonbiz.R.string.married),
            "DIVORCED" to ResourceUtils.getString(com.briretia.commonbiz.R.string.divorced),
            "WIDOWED" to ResourceUtils.getString(com.briretia.commonbiz.R.string.widowed),
            "OTHERS" to ResourceUtils.getString(com.briretia.commonbiz.R.string.others)
        )

    init {
        errorMsg = ResourceUtils.getString(R.string.personal_info_marital_error_tip)
    }

    override fun loseFocusValid(text: String?): Boolean = !text.isNullOrBlank()

    override fun textChangedValid(text: String?): Boolean = !text.isNullOrBlank()

    override fun getValue(key: String?): String? = key?.run { map[this] }

    override fun valueForUploading(): String? = map.getKey(this.text ?: "")
}
