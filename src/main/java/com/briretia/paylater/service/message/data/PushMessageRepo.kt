package com.briretia.paylater.service.message.data

import android.content.Context
import com.blankj.utilcode.util.Utils

/** The push messages the user received (preferences "push_messages"). */
class PushMessageRepo {
    fun clearMessages() {
        Utils.getApp().getSharedPreferences("push_messages", Context.MODE_PRIVATE).edit().clear().commit()
    }
}
