/*
 * Requires a non-blank company name on text change and on focus loss, and limits typing to
 * NameCharFilter's characters and at most 50 characters.
 */
package com.briretia.moudle.credit.rules

import android.text.InputFilter
import com.briretia.core.utils.NameCharFilter
import com.briretia.core.utils.ResourceUtils
import com.briretia.core.validator.BaseValidator
import com.briretia.paylater.R

class CompanyNameValidator : BaseValidator() {

    init {
        // The message is set once here because both checks can fail in only one way.
        setErrorMsg(ResourceUtils.getString(R.string.personal_info_not_empty_error))
    }

    override fun textChangedValid(s: String?): Boolean {
        return !s.isNullOrBlank()
    }

    override fun loseFocusValid(s: String?): Boolean {
        return !s.isNullOrBlank()
    }
    override fun getInputFilters(): Array<InputFilter?>? {
        return arrayOf(NameCharFilter(), InputFilter.LengthFilter(50))
    }
}
