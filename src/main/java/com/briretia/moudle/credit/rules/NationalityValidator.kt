/*
 * Requires a non-blank nationality. Both checks ignore their argument and test the stored text
 * field instead, and they set errorMsg only when the check fails.
 */
package com.briretia.moudle.credit.rules

import com.briretia.core.utils.ResourceUtils
import com.briretia.core.validator.BaseValidator
import com.briretia.paylater.R

class NationalityValidator : BaseValidator() {

    private fun nationalityValidate(): Boolean {
        return if (this.text.isNullOrBlank()) {
            errorMsg = ResourceUtils.getString(R.string.personal_info_nationality_null_tip)
            false
        } else {
            true
        }
    }

    override fun loseFocusValid(text: String?): Boolean = nationalityValidate()

    override fun textChangedValid(text: String?): Boolean = nationalityValidate()
}
