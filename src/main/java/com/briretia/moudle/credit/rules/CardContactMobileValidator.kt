/*
 * Validates an additional contact mobile number in three stages, and each stage sets its own error
 * message: the number must be non-empty, must fit the 63-prefixed format, and must not be
 * contained in externalValue. Text change and focus loss run the same checks, and typing passes
 * through ContactMobileInputFilter.
 */
package com.briretia.moudle.credit.rules

import android.text.InputFilter
import com.briretia.core.utils.ContactMobileInputFilter
import com.briretia.core.utils.ResourceUtils
import com.briretia.core.validator.BaseValidator
import com.briretia.paylater.R

class CardContactMobileValidator : BaseValidator() {

    private fun checkIsValid(s: String?): Boolean {
        if (s.isNullOrEmpty()) {
            setErrorMsg(ResourceUtils.getString(R.string.personal_info_not_empty_error))
            return false
        }
        if (!check(s)) {
            setErrorMsg(ResourceUtils.getString(R.string.kyc_personal_info_format_is_invalid_error))
            return false
        }
        // The number must not already appear in the external value
        return (externalValue?.contains(s) == false).also {
            if (!it)
                setErrorMsg(ResourceUtils.getString(R.string.kyc_personal_info_additional_ocntact_number_error))
        }
    }

    override fun textChangedValid(s: String?): Boolean {
        return checkIsValid(s)
    }

    override fun loseFocusValid(s: String?): Boolean {
        return checkIsValid(s)
    }

    private fun check(s: String): Boolean {
        // matches needs the whole string to fit: 63, an optional 0, an 8 or 9, then nine digits.
        // So 639171234567 (12 chars) and 6309171234567 (13) pass, but 09171234567 fails.
        return s.matches(Regex("63[0]?[8-9]\\d{9}"))
    }

    override fun getInputType(): Int {
        return 0x00000002
    }

    override fun getInputFilters(): Array<InputFilter?>? {
        return arrayOf(ContactMobileInputFilter())
    }
}
