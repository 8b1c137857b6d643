/*
 * Validates a birth date typed as month/day/year against the age range from the app config.
 * validate parses the parts into the month, day and year fields, shifts that date by the minimum
 * and maximum ages, and checks whether the current time falls between the two results. Both
 * callbacks pass the ValidateResult error text to setErrorMsg and return its flag.
 */
package com.briretia.moudle.credit.rules

import com.briretia.core.R
import com.briretia.core.bridge.ApiEndpoints
import com.briretia.core.utils.ResourceUtils
import com.briretia.core.validator.BaseValidator
import java.util.Calendar

class DateValidator : BaseValidator() {
    data class ValidateResult(
        var isValidate: Boolean,
        var error: String,
        var errorType: Error = Error.None
    )

    enum class Error {
        None,
        Empty,
        Above,
        Under
    }

    /**
     * These hold the parts parsed by the latest validate call and stay readable after it returns.
     */
    var day: Int = 0
    var year: Int = 0
    var month: Int = 0

    override fun textChangedValid(s: String?): Boolean {
        val validateResult = validate(s)
        setErrorMsg(validateResult.error)
        return validateResult.isValidate
    }

    override fun loseFocusValid(s: String?): Boolean {
        val validateResult = validate(s)
        setErrorMsg(validateResult.error)
        return validateResult.isValidate
    }

    private fun validate(s: String?): ValidateResult {
        // first: minimum age, second: maximum age (Int.MAX_VALUE means no upper limit)
        val boundaryAge = ApiEndpoints.Companion.getInstance().getConfig().getAgeRange()
        val result = ValidateResult(true, "")
        if (s.isNullOrEmpty()) {
            result.error = ResourceUtils.getString(R.string.personal_info_date_null_tip)
            result.isValidate = false
            result.errorType = Error.Empty
        } else {
            // Reset before every parse so a shorter input such as "5/10" cannot keep the year left
            // over from an earlier input.
            month = 0
            day = 0
            year = 0
            try {
                // Parts are month, day, year in that order. Parsing stops at the first non-numeric
                // part, and any field not reached stays 0.
                s.split("/").forEachIndexed { index, s ->
                    when (index) {
                        0 -> {
                            month = s.toInt()
                        }
                        1 -> {
                            day = s.toInt()
                        }
                        2 -> {
                            year = s.toInt()
                        }
                    }
                }
            } catch (e: Throwable) {
            }

            // Despite its name this holds the current time, which is compared with the birth date
            // shifted by the age bounds.
            val selectDate = Calendar.getInstance()
            // The shifted dates use month - 1 because Calendar months start at 0; the 23:59:59
            // time lets the whole last day of the maximum age still count.
            val maxDate = if (boundaryAge.second != Int.MAX_VALUE) {
                Calendar.getInstance().apply {
                    set(year + boundaryAge.second, month - 1, day, 23, 59, 59)
                }
            } else {
                null
            }
            // Example: with first = 21 and input 5/10/y, minDate is month 5, day 10 of year y + 21
            // at midnight, and any current time before it yields Error.Above.
            val minDate = if (boundaryAge.first > 0) {
                Calendar.getInstance().apply {
                    set(year + boundaryAge.first, month - 1, day, 0, 0, 0)
                }
            } else {
                null
            }

            // The minimum age is checked first, so a range where first exceeds second reports
            // Above when both bounds fail.
            if (minDate != null && selectDate.before(minDate)) {
                result.error = ResourceUtils.getString(R.string.personal_info_date_above_age, boundaryAge.first)
                result.errorType = Error.Above
                result.isValidate = false
            } else if (maxDate != null && selectDate.after(maxDate)) {
                result.error = ResourceUtils.getString(R.string.personal_info_date_under_age, boundaryAge.second)
                result.errorType = Error.Under
                result.isValidate = false
            } else {
                result.error = ""
                result.errorType = Error.None
                result.isValidate = true
            }
        }
        return result
    }
}
