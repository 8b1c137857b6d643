/*
 * Opens QuaviVelInitialActivity through its ARouter path with a type extra, captures the started
 * intent and builds the activity from it. The tests then advance the main looper's clock by two
 * seconds and read the url extra of every activity started since. The game and drama types each
 * open a portal URL and finish the screen, any other type only finishes, and the close button
 * finishes at once. HostApiServer is started before each test.
 */
package com.briretia.paylater.quavivel

import android.content.Intent
import android.os.Looper
import com.alibaba.android.arouter.launcher.ARouter
import com.briretia.commonbiz.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.hostapi.HostApiServer
import java.time.Duration

/** The mini-app entry screen, opened through ARouter as the app opens it, with the QuavivelService the app gives it. */
@RunWith(RobolectricTestRunner::class)
class QuaviVelInitialActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun servers() {
        HostApiServer.start()
    }

    private fun open(type: String): QuaviVelInitialActivity {
        // Under Robolectric navigation(app) only records the start on the shadow application, so
        // the intent is pulled and the activity built by hand.
        ARouter.getInstance().build("/path/quavivel_initial_page").withString("arg_quavivel_type", type).navigation(app)
        val intent: Intent = shadowOf(app).nextStartedActivity
        return Robolectric.buildActivity(QuaviVelInitialActivity::class.java, intent).setup().get()
    }

    /** The started screens' URLs after the entry screen's 2 s wait. */
    private fun afterTwoSeconds(): List<String?> {
        // idleFor moves the looper's clock forward, so tasks delayed by up to two seconds run
        // without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // Drains the queue of started intents until it is empty, keeping each url extra even when
        // null.
        return generateSequence { shadowOf(app).nextStartedActivity }.map { it.getStringExtra("url") }.toList()
    }

    @Test
    fun gameAndDramaOpenTheirPortalsThroughTheSdkAndClose() {
        val game = open("QUAVIVEL_GAME")
        assertEquals("Connecting...", game.findViewById<android.widget.TextView>(R.id.tv_loading).text.toString())
        val gameOpened = afterTwoSeconds()
        assertTrue(gameOpened.toString(), gameOpened.any { it?.contains("game.gameportal.example/entry?") == true })
        assertTrue(game.isFinishing)

        val drama = open("QUAVIVEL_DRAMA")
        val dramaOpened = afterTwoSeconds()
        assertTrue(dramaOpened.toString(), dramaOpened.any { it?.contains("drama.gameportal.example/entry?") == true })
        assertTrue(drama.isFinishing)
    }

    @Test
    fun unknownTypeJustCloses() {
        val screen = open("QUAVIVEL_MUSIC")
        // Nothing at all was started for the unknown type.
        assertEquals(listOf<String?>(), afterTwoSeconds())
        assertTrue(screen.isFinishing)
    }

    @Test
    fun closeButtonCloses() {
        val screen = open("QUAVIVEL_GAME")
        screen.findViewById<android.view.View>(R.id.iv_close).performClick()
        assertTrue(screen.isFinishing)
    }
}
