/*
 * Checks that an ID type has been chosen and converts between upload keys and localized labels.
 * getValue turns a key into the label shown in the field, and valueForUploading passes the current
 * text, or empty when null, to getKey along with map.
 */
package com.briretia.moudle.credit.rules

import com.briretia.commonbiz.R
import com.briretia.core.utils.ResourceUtils
import com.briretia.core.validator.BaseValidator

class CardIdTypeValidator : BaseValidator() {

    init {
        setErrorMsg(ResourceUtils.getString(R.string.id_type_empty_error))
    }

    override fun textChangedValid(s: String?): Boolean {
        return !s.isNullOrBlank()
    }

    override fun loseFocusValid(s: String?): Boolean {
        return !s.isNullOrBlank()
    }

    /**
     * Keys are what gets uploaded and values are the displayed labels; the labels are read from
     * resources once, when the validator is built.
     */
    val map = mapOf(
        "UMID" to com.briretia.core.utils.ResourceUtils.getString(R.string.id_type_umid),
        "SSS" to com.briretia.core.utils.ResourceUtils.getString(R.string.id_type_sss_card),
        "DRIVING_LICENSE" to com.briretia.core.utils.ResourceUtils.getString(R.string.id_type_driver_license),
        "PASSPORT" to com.briretia.core.utils.ResourceUtils.getString(R.string.id_type_passport),
    )

    override fun getValue(s: String?): String? {
        return map[s]
    }

    override fun valueForUploading(): String? {
        return getKey(map, getText().orEmpty())
    }
}
