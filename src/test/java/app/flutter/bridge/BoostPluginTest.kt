package app.flutter.bridge

import android.app.Activity
import android.os.Looper
import boost.BoostEventSource
import com.briretia.paylater.moudle.main.ui.MainActivity
import io.flutter.embedding.engine.FlutterEngineGroup
import io.flutter.plugin.common.StandardMessageCodec
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A Flutter screen of the app: its engine comes from the app's container with the BoostPlugin, which answers Dart's page calls. */
@RunWith(RobolectricTestRunner::class)
class BoostPluginTest {

    class FlutterScreen : FlutterHostActivity() {
        var events: BoostEventSource? = null

        override fun createEngineGroupOptions() = FlutterEngineGroup.Options(this)
        override fun onBind(eventSource: BoostEventSource?) {
            events = eventSource
        }

        override fun fetchLocation(callback: MapNavigationPigeon.MapNavigationReply<String>) = callback.success("0,0")
        override fun callNativeMapNavigation(toLat: String, toLong: String) {}
        override fun fetchPermission(params: PermissionPigeon.PermissionParams, callback: PermissionPigeon.PermissionReply<String>) =
            callback.success("granted")

        override fun checkPermission(name: String): Map<String, Any> = emptyMap()
    }

    private val codec = StandardMessageCodec()

    /** Dart's call of BoostApi's [method] with [argument], as the engine hands it to the app; the app's answer. */
    private fun call(screen: FlutterScreen, method: String, argument: Map<String, Any?>): Map<*, *> {
        var answer: Any? = null
        screen.flutterEngine.dartExecutor.handleMessageFromDart("dev.flutter.pigeon.BoostApi.$method",
            codec.encodeMessage(listOf(argument))) { answer = codec.decodeMessage(it) }
        shadowOf(Looper.getMainLooper()).idle()
        return answer as Map<*, *>
    }

    @Test
    fun dartOpensANativePageAndClosesItsScreenWithAResult() {
        val screen = Robolectric.buildActivity(FlutterScreen::class.java).setup().get()
        assertNotNull(screen.events)

        val opened = call(screen, "launchBoost", mapOf("url" to "/path/main?from=flutter", "params" to mapOf("order" to "A1")))
        assertTrue(opened.containsKey("result") && opened["result"] == null)
        val started = shadowOf(screen).nextStartedActivityForResult
        assertEquals(MainActivity::class.java.name, started.intent.component!!.className)
        assertEquals(1001, started.requestCode)
        assertEquals("flutter", started.intent.getStringExtra("from"))
        assertEquals("A1", started.intent.getSerializableExtra("order"))

        call(screen, "finishBoost", mapOf("resultKey" to "picked", "resultValue" to mapOf("id" to "7")))
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertEquals("picked", shadowOf(screen).resultIntent.getStringExtra("ATOME_BOOST_RESULT_KEY"))
        assertEquals(hashMapOf("id" to "7"), shadowOf(screen).resultIntent.getSerializableExtra("ATOME_BOOST_RESULT_VALUE"))
    }
}
