/*
 * Builds a DebugActivity for each test and presses its action buttons, checking each effect. The
 * effects are caches, cookies and shared preferences cleared, view intents opened, a notification
 * dialog shown and PoW results logged or written to a file. The screen runs on Robolectric's main
 * looper. waitFor polls for up to 60 seconds for results that come later and fails if they never
 * do. A final test checks calculatePow against SHA-256 digests computed in the test itself.
 */
package com.briretia.paylater.moudle.debug

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.widget.Button
import com.briretia.commonbiz.cache.CommonCache
import com.briretia.core.network.NetworkClientHolder
import com.briretia.core.utils.calculatePow
import com.briretia.paylater.R
import java.io.File
import java.security.MessageDigest
import okhttp3.Cookie
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog
import timber.log.Timber

/** Each debug action runs from the debug screen's button to what it does. */
@RunWith(RobolectricTestRunner::class)
class DebugActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * JUnit creates a new test-class instance per test, so each test gets a fresh activity from
     * this field.
     */
    private val controller = Robolectric.buildActivity(DebugActivity::class.java).setup()
    private val screen = controller.get()

    /**
     * Idling after the click runs whatever the handler posted to the main thread before the
     * assertions.
     */
    private fun click(id: Int) {
        screen.findViewById<Button>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun waitFor(what: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 60_000
        while (!what() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(what())
    }

    /**
     * Pops the next started intent from the activity's shadow, or null when nothing was started
     * since the last pop.
     */
    private fun nextOpened(): Intent? = shadowOf(screen).nextStartedActivity

    @Test
    fun actionsAreListedByName() {
        val list = screen.findViewById<android.widget.LinearLayout>(R.id.debug_actions)
        val names = (0 until list.childCount).map { (list.getChildAt(it) as Button).text.toString() }
        // Fourteen buttons, listed in sorted order of their labels.
        assertEquals(14, names.size)
        assertEquals(names.sorted(), names)
    }

    @Test
    fun clearActionsEmptyTheCachesTheSessionAndTheUsersCommonCache() {
        // Seeds a cached file, a session cookie, the stored user id and a common-cache value for
        // that user, so each clear button has something to remove.
        File(app.cacheDir, "old").writeText("x")
        val url = "https://app.test.example/".toHttpUrl()
        NetworkClientHolder.getInstance().cookieJar.saveFromResponse(url, listOf(Cookie.parse(url, "SESSION=s; Path=/; Max-Age=60")!!))
        app.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().putString("userId", "host-user-1").commit()
        CommonCache.getInstance().save("host-user-1", 9L)

        click(R.id.btn_clear_core_caches)
        assertFalse(File(app.cacheDir, "old").exists())
        click(R.id.btn_clear_core_session)
        assertTrue(NetworkClientHolder.getInstance().cookieJar.loadForRequest(url).isEmpty())
        click(R.id.btn_clear_user_common_cache)
        // The default -1 would show a removed key; the expected 0 means the user's entry is now
        // stored as 0.
        assertEquals(0L, app.getSharedPreferences("common_cache", Context.MODE_PRIVATE).getLong("host-user-1", -1))
    }

    @Test
    fun linkActionsOpenTheirLinksAsGiven() {
        click(R.id.btn_app_scheme_entry)
        val entry = nextOpened()!!
        assertEquals(Intent.ACTION_VIEW, entry.action)
        assertTrue(entry.dataString!!.startsWith("exampleapp://app.example/entry?q="))
        click(R.id.btn_app_scheme_entry_again)
        // The again button reopens the very same link.
        assertEquals(entry.dataString, nextOpened()!!.dataString)
        click(R.id.btn_another_app_scheme_entry)
        val another = nextOpened()!!.dataString!!
        // The other entry button builds a link with the same prefix but a different query.
        assertTrue(another.startsWith("exampleapp://app.example/entry?q=") && another != entry.dataString)
        click(R.id.btn_boost_stamp_link)
        val stamp = nextOpened()!!.data!!
        assertEquals("web.example", stamp.host)
        assertEquals("true", stamp.getQueryParameter("addBackPoint"))
        click(R.id.btn_another_boost_stamp_link)
        // Both stamp buttons carry the same atome_boost_stamp value.
        assertEquals(stamp.getQueryParameter("atome_boost_stamp"), nextOpened()!!.data!!.getQueryParameter("atome_boost_stamp"))

        // The QR scan and cash-back screens are not in the app: their routes open nothing.
        click(R.id.btn_qr_code)
        click(R.id.btn_cash_back_rebate)
        // Checked once after both presses; since each started intent is queued, a null here means
        // neither press started an activity.
        assertNull(nextOpened())

        click(R.id.btn_notification_popup)
        val popup = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Test Notification", shadowOf(popup).title)
        // The dialog's positive button leads to the app's notification settings.
        popup.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, nextOpened()!!.action)
    }

    @Test
    fun powActionsCalculateLogAndWriteTheDebugLog() {
        // DebugTree sends Timber output to android.util.Log, which ShadowLog records.
        Timber.plant(Timber.DebugTree())
        click(R.id.btn_pow_calculation)
        waitFor { ShadowLog.getLogs().any { it.msg.startsWith("PoW level: 15") } }
        // The PoW line must carry a found nonce, not null.
        assertFalse(ShadowLog.getLogs().first { it.msg.startsWith("PoW level: 15") }.msg.contains("powNonce: null"))

        click(R.id.btn_write_debug_log)
        val log = File(app.filesDir, "debug_log.txt")
        // The file counts as complete only once its end line is written, so the wait is on that
        // text and not just on the file existing.
        waitFor { log.exists() && log.readText().contains("end ") }
        val lines = log.readLines()
        assertTrue(lines[0].startsWith("start ") && lines[1].startsWith("level:15 source:") && lines[2].startsWith("end "))
        // The line order is start, level with source, end, and the source written is 641
        // characters long.
        assertEquals(641, lines[1].substringAfter("source:").length)

        // The benchmark's first run is logged; leaving the screen stops it before its five-minute waits.
        click(R.id.btn_pow_benchmark)
        waitFor { ShadowLog.getLogs().any { it.tag == "PowBench" && it.msg.startsWith("PoW level:15 nonce:") } }
        controller.pause().stop().destroy()
    }

    @Test
    fun powNonceIsTheFirstWithEnoughLeadingZeroBits() {
        // Counts the leading zero bits of the SHA-256 digest of s. Each byte, masked with 0xff to
        // drop the sign, becomes eight binary digits, and the leading run of '0' characters is
        // measured.
        fun zeroBits(s: String) = MessageDigest.getInstance("SHA-256").digest(s.toByteArray())
            .joinToString("") { (it.toInt() and 0xff).toString(2).padStart(8, '0') }.takeWhile { it == '0' }.length
        val nonce = calculatePow("source", 10)
        assertTrue(zeroBits("source$nonce") >= 10)
        // Every smaller nonce falls short, so calculatePow gives the first qualifying nonce
        // counting up from 0, not just any.
        assertTrue((0 until nonce).all { zeroBits("source$it") < 10 })
        // Level 257 exceeds the 256 bits of a SHA-256 digest, and calculatePow answers -1.
        assertEquals(-1L, calculatePow("source", 257))
    }
}
