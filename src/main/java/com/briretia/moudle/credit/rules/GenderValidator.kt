/*
 * Requires a non-blank gender and converts between the MALE/FEMALE keys and their localized labels
 * through map, getValue and valueForUploading.
 */
package com.briretia.moudle.credit.rules

import com.briretia.core.utils.ResourceUtils
import com.briretia.core.validator.BaseValidator
import com.briretia.paylater.R

class GenderValidator : BaseValidator() {

    override fun textChangedValid(s: String?): Boolean {
        return genderValidate(s)
    }

    override fun loseFocusValid(s: String?): Boolean {
        return genderValidate(s)
    }

    private fun genderValidate(s: String?): Boolean {
        // The null tip is set only on failure; this class sets no message at construction and does
        // not clear it on success.
        var valid = false
        if (s.isNullOrBlank()) {
            setErrorMsg(ResourceUtils.getString(R.string.personal_info_gender_null_tip))
        } else {
            valid = true
        }
        return valid
    }
    val map = mapOf(
        "MALE" to ResourceUtils.getString(R.string.male),
        "FEMALE" to ResourceUtils.getString(R.string.female)
    )

    override fun getValue(s: String?): String? {
        return map[s]
    }

    override fun valueForUploading(): String? {
        return getKey(map, getText().orEmpty())
    }
}
