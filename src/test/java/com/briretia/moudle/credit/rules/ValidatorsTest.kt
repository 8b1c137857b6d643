/*
 * Drives the credit form's validators through their two checks, textChangedValid and
 * loseFocusValid, and compares each validator's errorMsg with the app's string resources, looked
 * up by name. One helper pairs an accepted and a rejected value per validator. Another links a
 * child validator to an IdTypeValidator parent through allValidators and parentValidatorKey, so
 * rules that depend on the chosen ID type can run. Further tests cover phone formats, paydays, the
 * birth-date age window and the mapping from shown labels to upload codes.
 */
package com.briretia.moudle.credit.rules

import com.briretia.core.validator.BaseValidator
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The credit form's field rules: each accepts a good value and rejects a bad one with its message. */
@RunWith(RobolectricTestRunner::class)
class ValidatorsTest {
    /**
     * Resolves a string by resource name in the com.briretia.paylater package and formats it with
     * args. An unknown name gives identifier 0 and getString throws, so a renamed resource fails
     * the test.
     */
    private fun str(name: String, vararg args: Any): String {
        val res = RuntimeEnvironment.getApplication().resources
        return res.getString(res.getIdentifier(name, "string", "com.briretia.paylater"), *args)
    }

    /**
     * The good value must pass both checks and the bad one must fail on focus loss. errorMsg is
     * read after the bad call, so message is the error that rejection left; null means the
     * validator leaves errorMsg null.
     */
    private fun check(v: BaseValidator, good: String, bad: String?, message: String?) {
        assertTrue("${v.javaClass.simpleName} accepts '$good'", v.textChangedValid(good) && v.loseFocusValid(good))
        assertFalse("${v.javaClass.simpleName} rejects '$bad'", v.loseFocusValid(bad))
        assertEquals(v.javaClass.simpleName, message, v.errorMsg)
    }

    /**
     * Makes v the child of a fresh IdTypeValidator whose text is the shown label of the resource
     * type. Both are registered under idType and icNumber, so v reaches its parent through
     * parentValidatorKey.
     */
    private fun identity(v: BaseValidator, type: String): BaseValidator = v.apply {
        val parent = IdTypeValidator().apply { text = str(type) }
        allValidators = mapOf("idType" to parent, "icNumber" to this)
        parentValidatorKey = "idType"
    }

    @Test
    fun eachFieldAcceptsAGoodValueAndRejectsABadOne() {
        val notEmpty = str("personal_info_not_empty_error")
        val common = str("kyc_personal_info_common_field_empty_error")
        check(AddressValidator(), "1 Rizal St", " ", notEmpty)
        check(AddressZipCodeValidator(), "1000", "", notEmpty)
        // A blank country of birth is rejected but sets no error message.
        check(CountryOfBirthValidator(), "PH", " ", null)
        // A null value is rejected like an empty one, with the same message.
        check(EducationValidator(), "Bachelor", null, notEmpty)
        check(OccupationValidator(), "Student", "", notEmpty)
        check(CompanyNameValidator(), "Acme", " ", notEmpty)
        check(ContactNameValidator(), "Ana", "", str("personal_info_contact_name_error_tip"))
        check(GenderValidator(), "Male", "", str("personal_info_gender_null_tip"))
        check(MaritalValidator(), "Single", "", str("personal_info_marital_error_tip"))
        check(IdTypeValidator(), "UMID", " ", str("id_type_empty_error"))
        check(CardIdTypeValidator(), "UMID", "", str("id_type_empty_error"))
        check(NameValidator(), "Ana Cruz", " ", str("personal_info_name_null_tip"))
        check(NameValidator("CARD"), "Ana Cruz", " ", common)
        check(NameOnCardValidator(), "ANA CRUZ", "", common)
        check(MotherMaidenNameValidator(), "Reyes", " ", common)
        // 0500 fails with the format message, not the empty-field one.
        check(MonthlyIncomeValidator(), "25000", "0500", str("kyc_personal_info_format_is_invalid_error"))
        // A number one digit short of the accepted 11-digit form fails with the contact mobile
        // tip.
        check(ContactMobileValidator(), "09171234567", "0917123456", str("personal_info_contact_mobile_error_tip"))
        check(PaydayValidator(), "15", "32", str("personal_info_pay_day_error"))
        // With passport as the parent type, the lowercase form of an accepted number is rejected.
        check(IdentityValidator().let { identity(it, "id_type_passport") }, "P1234567A", "p1234567a", str("passcode_identity_invalid"))
        check(CardIdentityValidator().let { identity(it, "id_type_umid") }, "1234 5678 9012", "", str("personal_info_ic_number_null_tip"))
        // externalValue holds another number, and entering that same number is rejected with the
        // additional-contact message.
        check(CardContactMobileValidator().apply { externalValue = "639170000000" }, "639171234567", "639170000000",
            str("kyc_personal_info_additional_ocntact_number_error"))
        check(DateValidator(), "03/15/1990", "", str("personal_info_date_null_tip"))
        val relation = RelationValidator()
        assertTrue(relation.loseFocusValid("Spouse"))
        assertFalse(relation.loseFocusValid(""))
        assertEquals(notEmpty, relation.errorMsg)
        // Optional fields pass empty; nationality reads the stored text, not the argument.
        assertTrue(MiddleNameValidator().loseFocusValid("") && AddressDetails2Validator().loseFocusValid(null))
        val nationality = NationalityValidator()
        assertFalse(nationality.loseFocusValid("Filipino"))
        nationality.text = "Filipino"
        assertTrue(nationality.loseFocusValid(null))
    }

    @Test
    fun idNumberLengthFollowsTheParentIdType() {
        val umid = identity(IdentityValidator(), "id_type_umid")
        assertTrue(umid.loseFocusValid("1234 5678 9012"))
        assertEquals("", umid.errorMsg)
        // For UMID the twelve digits, written in groups, pass, but eleven digits fail. A blank
        // value fails with the null tip rather than a length message.
        assertFalse(umid.loseFocusValid("12345678901"))
        assertFalse(umid.loseFocusValid(" "))
        assertEquals(str("personal_info_ic_number_null_tip"), umid.errorMsg)
        // PRC accepts a seven-digit number.
        assertTrue(identity(IdentityValidator(), "id_type_prc").loseFocusValid("1234567"))
        assertFalse(identity(CardIdentityValidator(), "id_type_passport").loseFocusValid("P12345678"))
        // With no known parent type any number passes.
        assertTrue(IdentityValidator().loseFocusValid("x"))
    }

    @Test
    fun mobileNumbersAndPaydays() {
        val contact = ContactMobileValidator()
        // Accepted forms: leading 0, no prefix, 630 prefix and 63 prefix.
        listOf("09171234567", "9171234567", "6309171234567", "639171234567").forEach { assertTrue(it, contact.loseFocusValid(it)) }
        assertFalse(contact.loseFocusValid(""))
        assertEquals(str("personal_info_phone_null_tip"), contact.errorMsg)
        val card = CardContactMobileValidator()
        // The card variant rejects the local 09 form that the contact validator accepts, and it
        // uses the format message.
        assertFalse(card.loseFocusValid("09171234567"))
        assertEquals(str("kyc_personal_info_format_is_invalid_error"), card.errorMsg)
        // The parent registered as idType is given text 5, and PaydayValidator compares against
        // it. Entering 5 fails with the same-payday message, while 1a fails the number check.
        val payday = identity(PaydayValidator(), "id_type_umid").apply { allValidators!!["idType"]!!.text = "5" }
        assertFalse(payday.loseFocusValid("5"))
        assertEquals(str("personal_info_second_payday_same_payday_error"), payday.errorMsg)
        assertFalse(payday.loseFocusValid("1a"))
        assertEquals(str("personal_info_pay_day_error"), payday.errorMsg)
    }

    @Test
    fun birthDateMustBeWithinTheAgeRange() {
        val year = Calendar.getInstance().get(Calendar.YEAR)
        val date = DateValidator()
        // Twenty years old falls below the window, whose message is formatted with 21; seventy
        // falls above it, formatted with 65.
        assertFalse(date.loseFocusValid("01/01/${year - 20}"))
        assertEquals(str("personal_info_date_above_age", 21), date.errorMsg)
        assertFalse(date.loseFocusValid("01/01/${year - 70}"))
        assertEquals(str("personal_info_date_under_age", 65), date.errorMsg)
        // A date that does not parse is not judged by the previous call's date.
        assertTrue(date.loseFocusValid("01/01/${year - 30}"))
        assertFalse(date.loseFocusValid("ab/cd/ef"))
    }

    @Test
    fun shownLabelsUploadAsTheirCodes() {
        val gender = GenderValidator().apply { text = str("female") }
        // valueForUploading maps the shown label to its code, and getValue below goes the other
        // way, from code to label.
        assertEquals("FEMALE", gender.valueForUploading())
        assertEquals(str("married"), MaritalValidator().getValue("MARRIED"))
        assertEquals("PASSPORT", IdTypeValidator().apply { text = str("id_type_passport") }.valueForUploading())
        assertEquals("BACHELOR", EducationValidator().apply { text = str("bachelor_degree") }.valueForUploading())
        // A relation label with no known code uploads as null.
        assertEquals(null, RelationValidator().apply { text = "Cousin" }.valueForUploading())
    }
}
