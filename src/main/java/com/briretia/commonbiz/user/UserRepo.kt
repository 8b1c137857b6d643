package com.briretia.commonbiz.user

import android.content.Context
import com.blankj.utilcode.util.Utils

/**
 * The logged-in user's data, one per app; screens and the web pages' JS bridge are given it. Kept in the app's
 * preferences ("user_info"): none before login and after logout.
 */
class UserRepo {
    /** The logged-in user's id and mobile number. */
    class UserInfo(val userId: String, val mobile: String?)

    private val prefs get() = Utils.getApp().getSharedPreferences("user_info", Context.MODE_PRIVATE)

    fun userInfo(): UserInfo? = prefs.getString("userId", null)?.let { UserInfo(it, prefs.getString("mobile", null)) }

    fun clearUserInfo() {
        prefs.edit().clear().commit()
    }
}
