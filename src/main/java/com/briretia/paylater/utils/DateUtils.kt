package com.briretia.paylater.utils

/** Dates as the app shows them. */
object DateUtils {
    /** An ISO date (yyyy-MM-dd) as day, month and year joined by [separator]. */
    fun formatDate(date: String, separator: String): String {
        val (y, m, d) = date.take(10).split("-").also { require(it.size == 3) { "not a yyyy-MM-dd date: $date" } }
        return listOf(d, m, y).joinToString(separator)
    }
}
