/*
 * Validates a day of the month typed on a number keyboard, and rejects a second pay day equal to
 * the one in parentText. Both checks run the same check function, which sets errorMsg on each
 * failure and leaves it unchanged on success.
 */
package com.briretia.moudle.credit.rules

import android.text.InputFilter
import android.text.InputFilter.LengthFilter
import android.text.InputType
import com.briretia.core.utils.DayFilter
import com.briretia.core.utils.ResourceUtils
import com.briretia.core.validator.BaseValidator
import com.briretia.paylater.R

class PaydayValidator : BaseValidator() {

    override fun loseFocusValid(text: String?): Boolean {
        return check(text)
    }

    override fun textChangedValid(text: String?): Boolean {
        return check(text)
    }

    /**
     * The tests run in order: empty input, then parse failure, then the range 1 to 31, then the
     * duplicate test. For example, "32" gets the pay-day error, and "15" with parentText "15" gets
     * the same-day error. Whitespace is not trimmed, so " 5" fails parsing and gets the pay-day
     * error.
     */
    private fun check(text: String?): Boolean {
        if (text.isNullOrEmpty()) {
            errorMsg = ResourceUtils.getString(R.string.personal_info_not_empty_error)
            return false
        }

        return try {
            val value = text.toInt()

            if (value < 1 || value > 31) {
                errorMsg = ResourceUtils.getString(R.string.personal_info_pay_day_error)
                false
            } else {
                if (this.parentText == text) {
                    errorMsg =
                        ResourceUtils.getString(R.string.personal_info_second_payday_same_payday_error)
                    return false
                } else {
                    true
                }
            }
        } catch (e: Exception) {
            errorMsg = ResourceUtils.getString(R.string.personal_info_pay_day_error)
            false
        }
    }

    override fun getInputType(): Int {
        return InputType.TYPE_CLASS_NUMBER
    }

    override fun getInputFilters(): Array<InputFilter> {
        return arrayOf(
            LengthFilter(2),
            DayFilter()
        )
    }
}
