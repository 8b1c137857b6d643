package com.briretia.core.utils

import android.content.Context
import android.graphics.Typeface

/** The app's text face of a weight name ("bold", "medium", "regular"). */
fun createTypeface(context: Context, fontType: String): Typeface = when (fontType) {
    "bold" -> Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
    "medium" -> Typeface.create("sans-serif-medium", Typeface.NORMAL)
    else -> Typeface.DEFAULT
}
