/*
 * Validates a required occupation chosen from nine codes and converts between codes and display
 * labels. Both checks reject null or blank text with one fixed message set in init. getValue maps
 * a code to its label, or to null for a null or unlisted code. valueForUploading hands the current
 * text, or an empty string, to map.getKey.
 */
package com.briretia.moudle.credit.rules

import com.briretia.core.utils.ResourceUtils
import com.briretia.core.validator.BaseValidator
import com.briretia.paylater.R

class OccupationValidator : BaseValidator() {
    /**
     * The codes are the upload values, and the labels are read from resources once per validator
     * instance.
     */
    val map: Map<String, String> = mapOf(
        "ENTREPRENEUR" to ResourceUtils.getString(R.string.personal_info_occupation_entrepreneur),
        "PRIVATE_EMPLOYEE" to ResourceUtils.getString(R.string.personal_info_occupation_employee_private),
        "PUBLIC_EMPLOYEE" to ResourceUtils.getString(R.string.personal_info_occupation_employee_public),
        "PROFESSIONAL" to ResourceUtils.getString(R.string.personal_info_occupation_professional),
        "CIVIL" to ResourceUtils.getString(R.string.personal_info_occupation_civil),
        "HONORARY_OUTSOURCING_EMPLOYEE" to ResourceUtils.getString(R.string.personal_info_occupation_honorary),
        "STUDENT" to ResourceUtils.getString(R.string.student),
        "UNEMPLOYMENT" to ResourceUtils.getString(R.string.unemployment),
        "OTHERS" to ResourceUtils.getString(R.string.others)
    )

    init {
        errorMsg = ResourceUtils.getString(R.string.personal_info_not_empty_error)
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
