package com.briretia.commonbiz.user

import java.io.Serializable

/** What the OCR step read from the user's ID, as the KYC web page hands it over. */
data class OCREntity(
    val idType: String? = null,
    val idNumber: String? = null,
    val fullName: String? = null,
    val dateOfBirth: String? = null
) : Serializable
