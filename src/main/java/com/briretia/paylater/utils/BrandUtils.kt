package com.briretia.paylater.utils

import com.briretia.commonbiz.R

/** A card brand's logo and the text colour on its card face. */
object BrandUtils {
    fun getBrandLogoRes(brand: String?): Int = when (brand?.uppercase()) {
        "VISA" -> R.drawable.ic_brand_visa
        "MASTERCARD" -> R.drawable.ic_brand_mastercard
        else -> R.drawable.ic_brand_card
    }

    /** "#RRGGBB". */
    fun getBrandTextColor(brand: String?): String = when (brand?.uppercase()) {
        "VISA", "MASTERCARD" -> "#FFFFFF"
        else -> "#333333"
    }
}
