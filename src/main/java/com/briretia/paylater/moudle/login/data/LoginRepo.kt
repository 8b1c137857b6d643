package com.briretia.paylater.moudle.login.data

import android.content.Context
import com.blankj.utilcode.util.Utils

/** The device's login record (preferences "login_record"): when the last login succeeded. */
class LoginRepo {
    fun onLoginSuccess() {
        Utils.getApp().getSharedPreferences("login_record", Context.MODE_PRIVATE).edit()
            .putLong("lastLoginAt", System.currentTimeMillis()).apply()
    }
}
