/*
 * Validates an ID number against the ID type held by a parent validator. Both callbacks strip
 * spaces, store the result with setText, then run validateByParentText, which checks that stored
 * text's length for the parent's type and, for passports, a letter-digits-letter pattern.
 * getInputType and getInputFilters read the parent's current text through allValidators and
 * parentValidatorKey to pick keyboard and filters, matching either the raw type key or its label.
 * validateByParentText instead compares the parentText field against labels only.
 */
package com.briretia.moudle.credit.rules

import android.text.InputFilter
import android.text.InputType
import com.briretia.core.utils.AlphanumericInputFilter
import com.briretia.core.utils.NumberInputFilter
import com.briretia.core.utils.ResourceUtils
import com.briretia.core.validator.BaseValidator
import com.briretia.paylater.R
import java.util.regex.Pattern

class CardIdentityValidator : BaseValidator() {

    init {
        setErrorMsg(ResourceUtils.getString(R.string.personal_info_ic_number_null_tip))
    }

    override fun textChangedValid(s: String?): Boolean {
        // The text must be stored before validating, because validateByParentText measures
        // getText() and not s; for example "1234 5678 9012" becomes 12 characters and passes for
        // UMID.
        setText(s?.replace(" ", ""))
        val isValid = validateByParentText(parentText)
        if (!isValid) {
            setErrorMsg(
                ResourceUtils.getString(R.string.passcode_identity_invalid),
            )
            // A blank entry replaces the format message with the required-field message; this
            // branch is reached only when the parent type demands a length.
            if (s.isNullOrBlank()) {
                setErrorMsg(ResourceUtils.getString(R.string.personal_info_ic_number_null_tip))
            }
        } else {
            // Success clears the message explicitly, so an error from an earlier keystroke does
            // not linger.
            setErrorMsg("")
        }
        return isValid
    }

    /*
     * length == 12 for UMID
     * length == 10 for SSS
     * length == 11 for Driver License
     * length == 9 for Passport
     *  */

    private fun passportValid(s: String?): Boolean {
        s ?: return false
        // Example: P1234567A passes, while p1234567a fails because the pattern is case-sensitive;
        // the passport filters include AllCaps, which uppercases typed letters.
        val rx = Pattern.compile("^([A-Z])\\d{7}[A-Z]$")
        return rx.matcher(s).matches()
    }

    override fun loseFocusValid(s: String?): Boolean {
        // Same steps as textChangedValid, so text change and focus loss agree on both validity and
        // message.
        setText(s?.replace(" ", ""))
        val isValid = validateByParentText(parentText)
        if (!isValid) {
            setErrorMsg(
                ResourceUtils.getString(R.string.passcode_identity_invalid),
            )
            if (s.isNullOrBlank()) {
                setErrorMsg(ResourceUtils.getString(R.string.personal_info_ic_number_null_tip))
            }
        } else {
            setErrorMsg("")
        }
        return isValid
    }

    override fun getInputType(): Int? {
        val parentText = allValidators?.get(parentValidatorKey)?.getText()
        // Parent text that matches none of the four types, or is missing, yields null for the
        // input type.
        return when {
            parentText == "UMID" ||
                parentText == com.briretia.core.utils.ResourceUtils.getString(R.string.id_type_umid)
            -> {
                InputType.TYPE_CLASS_NUMBER
            }
            parentText == "SSS" ||
                parentText == com.briretia.core.utils.ResourceUtils.getString(R.string.id_type_sss_card)
            -> {
                InputType.TYPE_CLASS_NUMBER
            }
            parentText == "DRIVING_LICENSE" ||
                parentText == com.briretia.core.utils.ResourceUtils.getString(R.string.id_type_driver_license)
            -> {
                InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS
            }
            parentText == "PASSPORT" ||
                parentText == com.briretia.core.utils.ResourceUtils.getString(com.briretia.commonbiz.R.string.id_type_passport)
            -> {
                InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS
            }
            else -> {
                null
            }
        }
    }

    override fun getInputFilters(): Array<InputFilter?> {
        return when (allValidators?.get(parentValidatorKey)?.getText()) {
            "UMID",
            ResourceUtils.getString(com.briretia.commonbiz.R.string.id_type_umid)
            -> {
                // The filters cap typing at the same lengths that validateByParentText demands;
                // shorter input is still accepted while typing but fails validation.
                arrayOf(NumberInputFilter(), InputFilter.LengthFilter(12))
            }
            "SSS",
            ResourceUtils.getString(R.string.id_type_sss_card)
            -> {
                arrayOf(NumberInputFilter(), InputFilter.LengthFilter(10))
            }
            "DRIVING_LICENSE",
            ResourceUtils.getString(R.string.id_type_driver_license)
            -> {
                arrayOf(InputFilter.AllCaps(), AlphanumericInputFilter(), InputFilter.LengthFilter(11))
            }
            "PASSPORT",
            ResourceUtils.getString(com.briretia.commonbiz.R.string.id_type_passport)
            -> {
                arrayOf(InputFilter.AllCaps(), AlphanumericInputFilter(), InputFilter.LengthFilter(9))
            }
            else -> {
                arrayOf()
            }
        }
    }

    override fun validateByParentText(parentText: String?): Boolean {
        when {
            parentText == com.briretia.core.utils.ResourceUtils.getString(R.string.id_type_umid) -> {
                // A null text gives a null length, which is not equal to 12, so it fails the same
                // way a wrong length does.
                if (getText()?.length != 12) {
                    return false
                }
            }
            parentText == com.briretia.core.utils.ResourceUtils.getString(R.string.id_type_sss_card) -> {
                if (getText()?.length != 10) {
                    return false
                }
            }
            parentText == com.briretia.core.utils.ResourceUtils.getString(R.string.id_type_driver_license) -> {
                if (getText()?.length != 11) {
                    return false
                }
            }
            parentText == com.briretia.core.utils.ResourceUtils.getString(R.string.id_type_passport) -> {
                if (getText()?.length != 9) {
                    return false
                } else {
                    return passportValid(this.getText())
                }
            }
        }
        // Parent text that matches none of the labels, including null or a raw key such as "UMID",
        // skips every check and counts as valid.
        return true
    }
}
