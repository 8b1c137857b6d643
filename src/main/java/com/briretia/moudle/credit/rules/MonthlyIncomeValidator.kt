/*
 * Validates a monthly income typed on a number keyboard and capped at nine characters.
 */
package com.briretia.moudle.credit.rules

import android.text.InputFilter
import android.text.InputFilter.LengthFilter
import android.text.InputType
import com.briretia.core.utils.ResourceUtils
import com.briretia.core.validator.BaseValidator
import com.briretia.paylater.R

class MonthlyIncomeValidator : BaseValidator() {

    init {
        errorMsg = ResourceUtils.getString(R.string.kyc_personal_info_common_field_empty_error)
    }

    override fun loseFocusValid(text: String?): Boolean {
        return isValid(text)
    }

    override fun textChangedValid(text: String?): Boolean {
        return isValid(text)
    }

    /**
     * Blank input gets the empty-field message and a leading zero gets the format message, so
     * "0500" fails while "500" passes. A passing value leaves errorMsg as it was.
     */
    private fun isValid(text: String?): Boolean {
        if (text.isNullOrBlank()) {
            errorMsg = ResourceUtils.getString(R.string.kyc_personal_info_common_field_empty_error)
            return false
        }

        if (text.startsWith("0")) {
            errorMsg = ResourceUtils.getString(R.string.kyc_personal_info_format_is_invalid_error)
            return false
        }

        return true
    }

    /**
     * Nine characters allow values up to 999999999. This filter limits length only and does not
     * check the characters themselves.
     */
    override fun getInputFilters(): Array<InputFilter> {
        return arrayOf(
            LengthFilter(9)
        )
    }

    override fun getInputType(): Int {
        return InputType.TYPE_CLASS_NUMBER
    }
}
