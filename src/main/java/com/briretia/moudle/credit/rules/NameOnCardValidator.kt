/*
 * Validates a required name on card, and both checks reject null or blank text. Unlike the other
 * name fields, it caps input at 16 characters after NameCharFilter.
 */
package com.briretia.moudle.credit.rules

import android.text.InputFilter
import android.text.InputFilter.LengthFilter
import com.briretia.core.R
import com.briretia.core.utils.NameCharFilter
import com.briretia.core.utils.ResourceUtils
import com.briretia.core.validator.BaseValidator

class NameOnCardValidator : BaseValidator() {

    init {
        errorMsg = ResourceUtils.getString(R.string.kyc_personal_info_common_field_empty_error)
    }

    override fun getInputFilters(): Array<InputFilter> {
        return arrayOf(
            NameCharFilter(),
            LengthFilter(16)
        )
    }

    override fun loseFocusValid(text: String?): Boolean = !text.isNullOrBlank()

    override fun textChangedValid(text: String?): Boolean = !text.isNullOrBlank()
}
