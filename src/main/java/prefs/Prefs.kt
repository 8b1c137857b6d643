/*
 * Each call asks the Context for the private preferences file app_prefs.
 */
package prefs

import android.content.Context
import android.content.SharedPreferences

/** The app's general preferences. */
object Prefs {
    @JvmStatic
    fun get(context: Context): SharedPreferences = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
}
