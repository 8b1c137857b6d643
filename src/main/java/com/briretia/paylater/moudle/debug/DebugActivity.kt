/*
 * A debug screen whose action buttons are re-added in comparator order and then each wired to a
 * debug action launched on the activity's lifecycle scope. A single random proof-of-work source is
 * made per creation and shared by the calculation and the debug-log buttons, at the same level.
 * The top-level helpers append lines to debug_log.txt in the app's files directory, so a run
 * logged with start, source and end reads in call order.
 */
package com.briretia.paylater.moudle.debug

import android.os.Bundle
import android.util.Log
import android.widget.Button
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.Utils
import com.briretia.commonbiz.user.UserRepo
import com.briretia.paylater.PaylaterApp
import com.briretia.paylater.R
import com.briretia.paylater.deeplink.DeepLinkHandler
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

/** The debug screen (layout activity_debug): one button per debug action, in the order of their names. */
class DebugActivity : AppCompatActivity() {
    /**
     * Set by inject in onCreate; reading either field earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var deepLinkHandler: DeepLinkHandler
    lateinit var userRepo: UserRepo

    fun deepLinkHandler(): DeepLinkHandler = deepLinkHandler

    fun userManager(): UserRepo = userRepo

    /** The QR scan screen. */
    fun navigationToQRCode() {
        // The route resolves through ARouter, with this activity as the navigation context.
        ARouter.getInstance().build("/path/QRCaptureActivity").navigation(this)
    }

    /** A random source text for proof-of-work runs. */
    fun createPowSource(length: Int): String {
        // 26 lower, 26 upper and 10 digit characters, 62 in all.
        val chars = ('a'..'z') + ('A'..'Z') + ('0'..'9')
        // Each of the length positions picks one of the 62 uniformly; a length of 0 gives an empty
        // string.
        return String(CharArray(length) { chars.random() })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        (application as PaylaterApp).inject(this)
        // Injection comes before super.onCreate so the fields are set before any restored fragment
        // can reach them.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_debug)
        // The actions are listed by their names.
        val actions = findViewById<LinearLayout>(R.id.debug_actions)
        // Snapshots the children first, since removing views while indexing them would shift the
        // positions.
        val sorted = (0 until actions.childCount).map { actions.getChildAt(it) }.sortedWith(ViewTextComparator())
        actions.removeAllViews()
        // The buttons keep their ids, so the onClick lookups below still find them after the
        // re-add.
        sorted.forEach { actions.addView(it) }
        // Made once per creation, so the calculation and the log see the same 641-character text
        // until the activity is recreated.
        val source = createPowSource(length = 641)
        onClick(R.id.btn_clear_core_caches) { clearCoreCaches() }
        onClick(R.id.btn_clear_core_session) { clearCoreSession() }
        onClick(R.id.btn_clear_user_common_cache) { clearUserCommonCache() }
        onClick(R.id.btn_qr_code) { NavigateToQRCodeFunction(this@DebugActivity).invoke() }
        onClick(R.id.btn_app_scheme_entry) { openAppSchemeEntry() }
        onClick(R.id.btn_app_scheme_entry_again) { openAppSchemeEntryAgain() }
        onClick(R.id.btn_another_app_scheme_entry) { openAnotherAppSchemeEntry() }
        onClick(R.id.btn_boost_stamp_link) { openBoostStampLink() }
        onClick(R.id.btn_another_boost_stamp_link) { openAnotherBoostStampLink() }
        onClick(R.id.btn_cash_back_rebate) { openCashBackRebate() }
        onClick(R.id.btn_notification_popup) { openNotificationPopup() }
        onClick(R.id.btn_pow_calculation) { runPowCalculation(POW_LEVEL, source) }
        onClick(R.id.btn_pow_benchmark) { runPowBenchmark(this@DebugActivity, Ref.LongRef(), Ref.ObjectRef<String>().apply { element = "" }) }
        // Uses the same level and source as the calculation button, so the log records what was
        // computed.
        onClick(R.id.btn_write_debug_log) { writeDebugLog(POW_LEVEL, source) }
    }

    private fun onClick(id: Int, action: suspend kotlinx.coroutines.CoroutineScope.() -> Unit) {
        // Each tap launches a new coroutine, so repeated taps can overlap, and all of them are
        // cancelled when the activity is destroyed.
        findViewById<Button>(id).setOnClickListener { lifecycleScope.launch { action() } }
    }

    companion object {
        private const val POW_LEVEL = 15
    }
}

/**
 * A getter, so each write builds the path anew from the app's files directory.
 */
private val debugLog get() = File(Utils.getApp().filesDir, "debug_log.txt")

/** The debug log's parts: a start line, the PoW source at its level (written off the main thread) and an end line. */
internal fun writeStartLog() {
    Log.d("DebugLog", "start")
    // appendText creates the file if it is absent and never truncates it, so runs pile up.
    debugLog.appendText("start ${System.currentTimeMillis()}\n")
}

internal fun writeSourceLog(level: Int, source: String) {
    // Writes on the caller's thread.
    debugLog.appendText("level:$level source:$source\n")
}

internal fun writeEndLog() {
    Log.d("DebugLog", "end")
    debugLog.appendText("end ${System.currentTimeMillis()}\n")
}
