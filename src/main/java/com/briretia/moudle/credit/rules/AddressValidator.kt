/*
 * Requires a value that is not null, empty or whitespace-only, both on text change and on focus
 * loss, and shows the shared not-empty message when it rejects one.
 */
package com.briretia.moudle.credit.rules

import com.briretia.core.utils.ResourceUtils
import com.briretia.core.validator.BaseValidator
import com.briretia.paylater.R

class AddressValidator : BaseValidator() {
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
