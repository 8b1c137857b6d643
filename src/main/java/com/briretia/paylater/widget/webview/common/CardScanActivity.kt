package com.briretia.paylater.widget.webview.common

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContract
import androidx.appcompat.app.AppCompatActivity

/**
 * The card scanner screen, of which the tree holds only its callers: it reads a card with the camera and answers its
 * number, expiry month and expiry year in that order. With no camera it finishes with no result.
 */
class CardScanActivity : AppCompatActivity() {

    class CardScanContract : ActivityResultContract<Unit, List<String>?>() {
        override fun createIntent(context: Context, input: Unit) = Intent(context, CardScanActivity::class.java)

        override fun parseResult(resultCode: Int, intent: Intent?): List<String>? =
            if (resultCode == Activity.RESULT_OK) intent?.getStringArrayListExtra(EXTRA_CARD) else null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    companion object {
        const val EXTRA_CARD = "card"
    }
}
