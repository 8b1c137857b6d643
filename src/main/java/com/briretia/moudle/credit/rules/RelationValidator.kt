/*
 * Validates a required relationship chosen from eight codes and maps between codes and display
 * labels. loseFocusValid sets the empty-field message on failure and clears errorMsg to an empty
 * string on success. textChangedValid only returns the result and leaves errorMsg untouched.
 * getValue and valueForUploading work as in the other option validators.
 */
package com.briretia.moudle.credit.rules

import com.briretia.core.utils.ResourceUtils
import com.briretia.core.validator.BaseValidator
import com.briretia.paylater.R
import java.io.Serializable

class RelationValidator : BaseValidator(), Serializable {
    val map: Map<String, String> = mapOf(
        "SPOUSE" to ResourceUtils.getString(R.string.relative_spouse),
        "PARENTS" to ResourceUtils.getString(R.string.relative_parents),
        "CHILDREN" to ResourceUtils.getString(R.string.relative_children),
        "SIBLINGS" to ResourceUtils.getString(R.string.relative_siblings),
        "RELATIVES" to ResourceUtils.getString(R.string.relative_relatives),
        "FRIENDS" to ResourceUtils.getString(R.string.relative_friends),
        "COLLEAGUES" to ResourceUtils.getString(R.string.relative_colleagues),
        "OTHERS" to ResourceUtils.getString(R.string.others)
    )

    override fun loseFocusValid(text: String?): Boolean {
        return if (text.isNullOrEmpty()) {
            errorMsg = ResourceUtils.getString(R.string.personal_info_not_empty_error)
            false
        } else {
            errorMsg = ""
            true
        }
    }

    override fun textChangedValid(text: String?): Boolean {
        // This check uses isNullOrEmpty, so text made only of whitespace passes here, unlike the
        // blank checks in the other option validators.
        return !text.isNullOrEmpty()
    }

    override fun getValue(key: String?): String? = key?.run { map[this] }

    override fun valueForUploading(): String? = map.getKey(this.text ?: "")
}
