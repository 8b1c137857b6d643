/*
 * Requires a non-blank education level and converts between upload keys and localized labels.
 * getValue turns a key into the label shown in the field, and valueForUploading passes the field's
 * text, or empty when null, to getKey along with the same map.
 */
package com.briretia.moudle.credit.rules

import com.briretia.core.utils.ResourceUtils
import com.briretia.core.validator.BaseValidator
import com.briretia.paylater.R

class EducationValidator : BaseValidator() {
    init {
        setErrorMsg(ResourceUtils.getString(R.string.personal_info_not_empty_error))
    }
    override fun textChangedValid(s: String?): Boolean {
        return !s.isNullOrBlank()
    }

    override fun loseFocusValid(s: String?): Boolean {
        return !s.isNullOrBlank()
    }
    /**
     * The labels are read from resources once, at construction; getValue returns null for any key
     * outside these eight.
     */
    val map = mapOf(
        "NOT_EDUCATED" to com.briretia.core.utils.ResourceUtils.getString(R.string.not_attending_school),
        "ELEMENTARY" to com.briretia.core.utils.ResourceUtils.getString(R.string.elementary_school),
        "JUNIOR_HIGH_SCHOOL" to com.briretia.core.utils.ResourceUtils.getString(R.string.junior_high_school),
        "SENIOR_HIGH_SCHOOL" to com.briretia.core.utils.ResourceUtils.getString(R.string.senior_high_school),
        "VOCATIONAL" to com.briretia.core.utils.ResourceUtils.getString(R.string.technical_college),
        "BACHELOR" to com.briretia.core.utils.ResourceUtils.getString(R.string.bachelor_degree),
        "MASTER" to com.briretia.core.utils.ResourceUtils.getString(R.string.master_degree),
        "PHD" to com.briretia.core.utils.ResourceUtils.getString(R.string.doctor_degree),
    )

    override fun getValue(s: String?): String? {
        return map[s]
    }

    override fun valueForUploading(): String? {
        return getKey(map, getText().orEmpty())
    }
}
