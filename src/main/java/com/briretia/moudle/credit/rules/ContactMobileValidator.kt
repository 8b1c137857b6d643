/*
 * Validates a contact mobile number and sets the null-tip or the format message, depending on
 * which check fails. Both callbacks share textValid, and typing passes through
 * ContactMobileInputFilter.
 */
package com.briretia.moudle.credit.rules

import android.text.InputFilter
import com.briretia.core.utils.ContactMobileInputFilter
import com.briretia.core.validator.BaseValidator
import com.briretia.paylater.R
import com.blankj.utilcode.util.StringUtils

class ContactMobileValidator : BaseValidator() {

    private fun textValid(s: String?): Boolean {
        var valid = false
        if (s.isNullOrEmpty()) {
            setErrorMsg(StringUtils.getString(R.string.personal_info_phone_null_tip))
        } else {
            valid = check(s)
            if (!valid) {
                setErrorMsg(StringUtils.getString(R.string.personal_info_contact_mobile_error_tip))
            }
        }
        // Starts false, so only a non-empty string that passes check returns true.
        return valid
    }

    override fun textChangedValid(s: String?): Boolean {
        return textValid(s)
    }

    override fun loseFocusValid(s: String?): Boolean {
        return textValid(s)
    }

    private fun check(s: String): Boolean {
        // Each regex fixes only the prefix and the paired length does the rest. Accepted shapes
        // are 09171234567 (11), 9171234567 (10), 639171234567 (12) and 6309171234567 (13), with
        // the 08, 8, 638 and 6308 forms accepted the same way.
        return (
            s.matches(Regex("^08.*|^09.*")) && s.length == 11
            ) || (
            s.matches(Regex("^8.*|^9.*")) && s.length == 10
            ) || (
            s.matches(Regex("^6308.*|^6309.*")) && s.length == 13
            ) || (
            s.matches(Regex("^638.*|^639.*")) && s.length == 12
            )
    }

    override fun getInputType(): Int {
        return 0x00000002
    }

    override fun getInputFilters(): Array<InputFilter?>? {
        return arrayOf(ContactMobileInputFilter())
    }
}
