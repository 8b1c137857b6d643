package com.briretia.core.utils

import android.text.InputFilter
import android.text.Spanned

/** Keeps the typed or pasted characters that [allowed] accepts and drops the rest. */
open class CharInputFilter(private val allowed: (Char) -> Boolean) : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val kept = StringBuilder()
        for (i in start until end) {
            if (allowed(source[i])) kept.append(source[i])
        }
        return if (kept.length == end - start) null else kept
    }
}

class NumberInputFilter : CharInputFilter({ it in '0'..'9' })

class AlphanumericInputFilter : CharInputFilter({ it in '0'..'9' || it in 'a'..'z' || it in 'A'..'Z' })

/** Letters, spaces and the marks names carry (. - '). */
class NameCharFilter : CharInputFilter({ it.isLetter() || it == ' ' || it == '.' || it == '-' || it == '\'' })

/** Digits, up to the 13 of the longest mobile form ("63" + "0" + ten digits). */
class ContactMobileInputFilter : CharInputFilter({ it in '0'..'9' }) {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val digits = super.filter(source, start, end, dest, dstart, dend) ?: source.subSequence(start, end)
        val room = 13 - (dest.length - (dend - dstart))
        return if (digits.length <= room) (if (digits.length == end - start) null else digits) else digits.subSequence(0, maxOf(room, 0))
    }
}

/** Digits that keep the day of the month at 31 or less. */
class DayFilter : CharInputFilter({ it in '0'..'9' }) {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val digits = super.filter(source, start, end, dest, dstart, dend) ?: source.subSequence(start, end)
        val result = dest.substring(0, dstart) + digits + dest.substring(dend)
        return if (result.isNotEmpty() && (result.toIntOrNull() ?: Int.MAX_VALUE) > 31) "" else if (digits.length == end - start) null else digits
    }
}
