/*
 * Requires a non-blank contact name on text change and on focus loss; the error message is fixed
 * at construction, and typing is limited by NameCharFilter and a 50-character cap.
 */
package com.briretia.moudle.credit.rules

import android.text.InputFilter
import com.briretia.core.utils.NameCharFilter
import com.briretia.core.utils.ResourceUtils
import com.briretia.core.validator.BaseValidator
import com.briretia.paylater.R

class ContactNameValidator : BaseValidator() {

    init {
        setErrorMsg(ResourceUtils.getString(R.string.personal_info_contact_name_error_tip))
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
