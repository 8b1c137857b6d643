/*
 * Both checks return true for any input, null and blank included, yet the not-empty error message
 * is still set at construction.
 */
package com.briretia.moudle.credit.rules

import com.briretia.core.utils.ResourceUtils
import com.briretia.core.validator.BaseValidator
import com.briretia.paylater.R

class AddressDetails2Validator : BaseValidator() {
    init {
        setErrorMsg(ResourceUtils.getString(R.string.personal_info_not_empty_error))
    }
    override fun textChangedValid(s: String?): Boolean {
        return true
    }

    override fun loseFocusValid(s: String?): Boolean {
        return true
    }
}
