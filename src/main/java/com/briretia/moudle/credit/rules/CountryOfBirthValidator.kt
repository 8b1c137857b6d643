/*
 * Accepts any non-blank country on text change and on focus loss, and sets no error message of its
 * own.
 */
package com.briretia.moudle.credit.rules

import com.briretia.core.validator.BaseValidator

class CountryOfBirthValidator : BaseValidator() {

    override fun textChangedValid(s: String?): Boolean {
        return !s.isNullOrBlank()
    }

    override fun loseFocusValid(s: String?): Boolean {
        return !s.isNullOrBlank()
    }
}
