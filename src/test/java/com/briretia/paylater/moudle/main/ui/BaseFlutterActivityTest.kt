/*
 * Checks `BaseFlutterActivity` when a navigation flow's Flutter page opens it. An engine listener
 * replaces the Dart side with a recorder that decodes each method call and replies `null`, which
 * makes the pushed route visible. `call` encodes a Dart-style message, sends it on the BoostApi
 * channel through the engine's executor, runs the looper and decodes the reply. The test expects
 * the pushed route's page name and destination, a `launchBoost` that starts a native page for a
 * result, and a `finishBoost` that finishes the screen with the given result.
 */
package com.briretia.paylater.moudle.main.ui

import android.app.Activity
import android.os.Looper
import androidx.core.os.bundleOf
import app.flutter.bridge.FlutterAppContainer
import com.briretia.commonbiz.mvvm.base.startNavigation
import com.briretia.core.bridge.bean.Page
import com.briretia.core.bridge.bean.RouterType
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.common.StandardMethodCodec
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The app's Flutter screen: a flow's Flutter page, with no engine running, opens it; its engine comes from the app's
 * container with the BoostPlugin, the page is pushed to it, and Dart's page calls (played here) open native pages.
 */
@RunWith(RobolectricTestRunner::class)
class BaseFlutterActivityTest {
    /**
     * The same codec encodes each request and decodes each reply.
     */
    private val codec = StandardMessageCodec()

    /** Dart's call of BoostApi's [method] with [argument], as the engine hands it to the app; the app's answer. */
    private fun call(screen: BaseFlutterActivity, method: String, argument: Map<String, Any?>): Map<*, *> {
        var answer: Any? = null
        // The channel name is "dev.flutter.pigeon.BoostApi." plus the method name, and the
        // argument map is sent as a one-element list.
        screen.flutterEngine.dartExecutor.handleMessageFromDart("dev.flutter.pigeon.BoostApi.$method",
            codec.encodeMessage(listOf(argument))) { answer = codec.decodeMessage(it) }
        shadowOf(Looper.getMainLooper()).idle()
        // If no reply came back, `answer` stays `null` and this cast fails.
        return answer as Map<*, *>
    }

    @Test
    fun aFlowsFlutterPageOpensTheScreenWhoseDartCallsOpenNativePages() {
        val pushed = ArrayList<MethodCall>()
        // The listener is added before navigation, so it is in place when the screen's engine is
        // handed out.
        FlutterAppContainer.getInstance().addEngineListener { engine ->
            engine.dartExecutor.setDartSide { message, reply -> pushed += StandardMethodCodec.INSTANCE.decodeMethodCall(message); reply.reply(null) }
        }
        startNavigation(listOf(Page("kyc_liveness", RouterType.Flutter)), "/path/done", bundleOf())
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(BaseFlutterActivity::class.java.name, intent.component!!.className)
        val screen = Robolectric.buildActivity(BaseFlutterActivity::class.java, intent).setup().get()
        // `single` requires exactly one "pushRoute" call.
        val page = pushed.single { it.method == "pushRoute" }
        assertEquals("kyc_liveness", page.argument<String>("pageName"))
        assertEquals("/path/done", page.argument<Map<String, Any?>>("arguments")!!["destinationPath"])

        val opened = call(screen, "launchBoost", mapOf("url" to "/path/main?from=flutter", "params" to mapOf("order" to "A1")))
        // The reply must contain a "result" key whose value is `null`; a map without that key
        // fails.
        assertTrue(opened.containsKey("result") && opened["result"] == null)
        val started = shadowOf(screen).nextStartedActivityForResult
        assertEquals(MainActivity::class.java.name, started.intent.component!!.className)
        assertEquals(1001, started.requestCode)
        // The "from=flutter" query parameter of the URL arrives as a string extra, and each entry
        // of "params" arrives as a serializable extra.
        assertEquals("flutter", started.intent.getStringExtra("from"))
        assertEquals("A1", started.intent.getSerializableExtra("order"))

        call(screen, "finishBoost", mapOf("resultKey" to "picked", "resultValue" to mapOf("id" to "7")))
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        // `finishBoost`'s key and value come back as the two extras of the RESULT_OK intent.
        assertEquals("picked", shadowOf(screen).resultIntent.getStringExtra("ATOME_BOOST_RESULT_KEY"))
        assertEquals(hashMapOf("id" to "7"), shadowOf(screen).resultIntent.getSerializableExtra("ATOME_BOOST_RESULT_VALUE"))
    }
}
