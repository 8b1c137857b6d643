/*
 * Validates a required name of up to 50 characters, filtered by NameCharFilter. Both checks fail
 * on null or blank text.
 */
package com.briretia.moudle.credit.rules

import android.text.InputFilter
import android.text.InputFilter.LengthFilter
import com.briretia.core.R
import com.briretia.core.utils.NameCharFilter
import com.briretia.core.utils.ResourceUtils
import com.briretia.core.validator.BaseValidator

class NameValidator(warning: String? = null) : BaseValidator() {

    init {
        // Only the exact warning "CARD" picks the common empty-field message. Null or any other
        // value picks the name-specific tip.
        errorMsg = when (warning) {
            "CARD" -> ResourceUtils.getString(R.string.kyc_personal_info_common_field_empty_error)
            else -> ResourceUtils.getString(R.string.personal_info_name_null_tip)
        }
    }

    override fun getInputFilters(): Array<InputFilter> {
        return arrayOf(
            NameCharFilter(),
            LengthFilter(50)
        )
    }

    override fun loseFocusValid(text: String?): Boolean = !text.isNullOrBlank()

    override fun textChangedValid(text: String?): Boolean = !text.isNullOrBlank()
}
