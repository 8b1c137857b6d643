package com.briretia.core.bridge

/**
 * The host's endpoint-side settings that form rules read; one per app.
 */
class ApiEndpoints private constructor() {

    /** Age limits of an applicant, in years: first the minimum, second the maximum (Int.MAX_VALUE: none). */
    class Config(private val minAge: Int, private val maxAge: Int) {
        fun getAgeRange(): Pair<Int, Int> = Pair(minAge, maxAge)
    }

    private val config = Config(21, 65)

    fun getConfig(): Config = config

    companion object {
        private val shared by lazy { ApiEndpoints() }

        fun getInstance(): ApiEndpoints = shared
    }
}
