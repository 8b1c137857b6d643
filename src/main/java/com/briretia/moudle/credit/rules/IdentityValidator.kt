/*
 * Checks an ID number against the ID type chosen in a parent field, and picks the keyboard and
 * filters for that type. Both checks strip spaces into text, call validateByParentText with
 * parentText, and set errorMsg from the result. getInputFilters and getInputType instead read the
 * parent validator's text through getAllValidators and parentValidatorKey, and accept either an
 * upload code or a label there.
 */
package com.briretia.moudle.credit.rules

import android.text.InputFilter
import android.text.InputFilter.AllCaps
import android.text.InputFilter.LengthFilter
import android.text.InputType
import com.briretia.core.utils.AlphanumericInputFilter
import com.briretia.core.utils.NumberInputFilter
import com.briretia.core.utils.ResourceUtils
import com.briretia.core.validator.BaseValidator
import com.briretia.paylater.R
import java.util.regex.Pattern

class IdentityValidator : BaseValidator() {

    init {
        errorMsg = ResourceUtils.getString(R.string.personal_info_ic_number_null_tip)
    }

    /**
     * Requires one uppercase letter, seven digits and one uppercase letter. For example,
     * "A1234567B" matches, while "a1234567B" and "AB234567C" do not.
     */
    private fun passportValid(text: String?): Boolean {
        if (text == null) return false
        return Pattern.compile("^([A-Z])\\d{7}[A-Z]\$").matcher(text).matches()
    }

    override fun loseFocusValid(text: String?): Boolean {
        // Spaces are removed before the length rules run, so "1234 5678 9012" counts as 12
        // characters for a UMID.
        this.text = text?.replace(" ", "")
        val parent = validateByParentText(parentText)

        // A failing value gets the invalid-format message, which is replaced by the empty-field
        // message when the raw input is null or blank. A passing value clears errorMsg to an empty
        // string.
        if (!parent) {
            errorMsg = ResourceUtils.getString(R.string.passcode_identity_invalid)

            if (text.isNullOrBlank()) {
                errorMsg = ResourceUtils.getString(R.string.personal_info_ic_number_null_tip)
            }
        } else {
            errorMsg = ""
        }

        return parent
    }

    override fun textChangedValid(text: String?): Boolean {
        // Uses the same stripping and message choice as loseFocusValid, so typing and leaving the
        // field report the same error.
        this.text = text?.replace(" ", "")
        val result = validateByParentText(parentText)

        if (!result) {
            errorMsg = ResourceUtils.getString(R.string.passcode_identity_invalid)

            if (text.isNullOrBlank()) {
                errorMsg = ResourceUtils.getString(R.string.personal_info_ic_number_null_tip)
            }
        } else {
            errorMsg = ""
        }
        return result
    }

    /**
     * Matches only the localized labels, not upload codes, and compares the length of the stripped
     * text. A null text gives false for any listed type, while a null or unlisted parent type
     * passes.
     */
    override fun validateByParentText(parentText: String?): Boolean {
        return when (parentText) {
            ResourceUtils.getString(R.string.id_type_umid) -> {
                this.text?.length == 12
            }

            ResourceUtils.getString(R.string.id_type_sss_card) -> {
                this.text?.length == 10
            }

            ResourceUtils.getString(R.string.id_type_driver_license) -> {
                this.text?.length == 11
            }

            ResourceUtils.getString(R.string.id_type_passport) -> {
                this.text?.length == 9 && passportValid(this.text)
            }

            ResourceUtils.getString(R.string.id_type_phil_sys) -> {
                this.text?.length == 16
            }

            ResourceUtils.getString(R.string.id_type_prc) -> {
                this.text?.length == 7
            }

            else -> {
                true
            }
        }
    }

    override fun getInputFilters(): Array<InputFilter> {
        // The parent field's text may hold either a code such as "SSS" or its label, so each
        // branch lists both.
        val type = getAllValidators()?.get(parentValidatorKey)?.text

        return when (type) {
            "DRIVING_LICENSE",
            ResourceUtils.getString(R.string.id_type_driver_license) -> {
                arrayOf(AllCaps(), AlphanumericInputFilter(), LengthFilter(11))
            }
            "SSS",
            ResourceUtils.getString(R.string.id_type_sss_card) -> {
                arrayOf(NumberInputFilter(), LengthFilter(10))
            }
            "UMID",
            ResourceUtils.getString(R.string.id_type_umid) -> {
                arrayOf(NumberInputFilter(), LengthFilter(12))
            }
            "PASSPORT",
            ResourceUtils.getString(R.string.id_type_passport) -> {
                arrayOf(AllCaps(), AlphanumericInputFilter(), LengthFilter(9))
            }
            "NATIONAL_ID",
            ResourceUtils.getString(R.string.id_type_phil_sys) -> {
                arrayOf(AllCaps(), NumberInputFilter(), LengthFilter(16))
            }
            "PRC_ID",
            ResourceUtils.getString(R.string.id_type_prc) -> {
                arrayOf(AllCaps(), NumberInputFilter(), LengthFilter(7))
            }
            else -> {
                // An unlisted or empty type returns no filters.
                arrayOf()
            }
        }
    }

    override fun getInputType(): Int? {
        val type = getAllValidators()?.get(parentValidatorKey)?.text

        // Digit-only types get TYPE_CLASS_NUMBER, license and passport get the capital-characters
        // flag on its own, and an unlisted type returns null.
        return when (type) {
            "DRIVING_LICENSE",
            ResourceUtils.getString(R.string.id_type_driver_license) -> {
                InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS
            }
            "SSS",
            ResourceUtils.getString(R.string.id_type_sss_card) -> {
                InputType.TYPE_CLASS_NUMBER
            }
            "UMID",
            ResourceUtils.getString(R.string.id_type_umid) -> {
                InputType.TYPE_CLASS_NUMBER
            }
            "PASSPORT",
            ResourceUtils.getString(R.string.id_type_passport) -> {
                InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS
            }
            "NATIONAL_ID",
            ResourceUtils.getString(R.string.id_type_phil_sys) -> {
                InputType.TYPE_CLASS_NUMBER
            }
            "PRC_ID",
            ResourceUtils.getString(R.string.id_type_prc) -> {
                InputType.TYPE_CLASS_NUMBER
            }
            else -> {
                null
            }
        }
    }
}
