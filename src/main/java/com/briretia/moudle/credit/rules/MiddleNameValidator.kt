/*
 * Defines an optional middle-name field. Both checks return true for any input, including null or
 * blank text. Input passes through NameCharFilter and a 50-character length filter, and errorMsg
 * is set once in init.
 */
package com.briretia.moudle.credit.rules

import android.text.InputFilter
import android.text.InputFilter.LengthFilter
import com.briretia.core.R
import com.briretia.core.utils.NameCharFilter
import com.briretia.core.utils.ResourceUtils
import com.briretia.core.validator.BaseValidator

class MiddleNameValidator : BaseValidator() {

    init {
        errorMsg = ResourceUtils.getString(R.string.kyc_personal_info_common_field_empty_error)
    }

    override fun getInputFilters(): Array<InputFilter> {
        return arrayOf(
            NameCharFilter(),
            LengthFilter(50)
        )
    }

    override fun loseFocusValid(text: String?): Boolean {
        return true
    }

    override fun textChangedValid(text: String?): Boolean {
        return true
    }
}
