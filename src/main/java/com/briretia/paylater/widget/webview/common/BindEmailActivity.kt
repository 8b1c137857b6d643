package com.briretia.paylater.widget.webview.common

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import androidx.appcompat.app.AppCompatActivity

/**
 * The bind-email screen, of which the tree holds only its callers: started for a source, it answers the email the
 * user bound (null when none was).
 */
class BindEmailActivity : AppCompatActivity() {

    class Contract : ActivityResultContract<String, Any?>() {
        override fun createIntent(context: Context, input: String) =
            Intent(context, BindEmailActivity::class.java).putExtra(EXTRA_SOURCE, input)

        override fun parseResult(resultCode: Int, intent: Intent?): Any? =
            if (resultCode == Activity.RESULT_OK) intent?.getStringExtra(EXTRA_EMAIL) else null
    }

    companion object {
        const val EXTRA_SOURCE = "source"
        const val EXTRA_EMAIL = "email"
    }
}
