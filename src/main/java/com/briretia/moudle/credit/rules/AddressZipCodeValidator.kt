/*
 * Applies only a not-blank check to the zip code, the same on text change and on focus loss; this
 * class enforces no length or digit rule.
 */
package com.briretia.moudle.credit.rules

import com.briretia.core.utils.ResourceUtils
import com.briretia.core.validator.BaseValidator
import com.briretia.paylater.R

class AddressZipCodeValidator : BaseValidator() {

    init {
        setErrorMsg(ResourceUtils.getString(R.string.personal_info_not_empty_error))
    }
    override fun textChangedValid(s: String?): Boolean {
        return !s.isNullOrBlank()
    }

    override fun loseFocusValid(s: String?): Boolean {
        return !s.isNullOrBlank()
    }
}
