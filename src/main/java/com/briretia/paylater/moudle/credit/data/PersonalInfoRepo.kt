package com.briretia.paylater.moudle.credit.data

import android.content.Context
import com.blankj.utilcode.util.Utils

/** The user's personal details kept from the credit forms (preferences "personal_info"). */
class PersonalInfoRepo {
    fun clearPersonalInfo() {
        Utils.getApp().getSharedPreferences("personal_info", Context.MODE_PRIVATE).edit().clear().commit()
    }
}
