package com.briretia.paylater.moudle.merchant.ui

/** The screen that shows the sort sheet hears the sort type picked there (0 popular, 1 newest, 2/3 price up/down). */
interface ProductSortListener {
    fun onSortSelected(sortType: Int)
}
