/*
 * Checks that Robolectric boots the app as PaylaterApp. It then navigates ARouter's /path/main
 * route from a bare activity and reads the started intent from that activity's shadow. The intent
 * must name MainActivity, and building MainActivity from it must attach its data-binding root to
 * the window.
 */
package com.briretia.paylater

import com.alibaba.android.arouter.launcher.ARouter
import com.briretia.paylater.moudle.main.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The app starts (PaylaterApp, the router set up) and the main screen opens through its route, /path/main. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun appStartsAndTheMainScreenOpensThroughItsRoute() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is PaylaterApp)

        // A plain activity serves as the navigation context, so the route's start is recorded on
        // its shadow.
        val launcher = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        ARouter.getInstance().build("/path/main").navigation(launcher)

        val intent = shadowOf(launcher).nextStartedActivity
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        assertTrue(main.dataBinding.root.isAttachedToWindow)
    }
}
