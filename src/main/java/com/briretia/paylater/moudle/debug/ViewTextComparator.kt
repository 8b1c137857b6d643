package com.briretia.paylater.moudle.debug

import android.view.View
import android.widget.TextView
import java.util.Comparator

/**
 * Orders views by their text in lexicographic String order, so both views must be TextViews.
 */
class ViewTextComparator : Comparator<View> {
    override fun compare(o1: View?, o2: View?): Int {
        return (o1 as TextView).text.toString().compareTo((o2 as TextView).text.toString())
    }
}
