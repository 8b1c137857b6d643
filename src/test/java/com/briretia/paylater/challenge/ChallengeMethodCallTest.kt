package com.briretia.paylater.challenge

import android.content.Intent
import android.os.Looper
import androidx.activity.viewModels
import app.flutter.bridge.FlutterAppContainer
import com.briretia.commonbiz.R
import com.briretia.commonbiz.flutter.AtomeMethodCallHandler
import com.briretia.commonbiz.mvvm.base.FlowEngine
import com.briretia.commonbiz.router.MessageType
import com.briretia.paylater.challenge.captch.CaptchaEvent
import com.briretia.paylater.challenge.captch.ChallengeCaptchaAction
import com.briretia.paylater.challenge.captch.ChallengeCaptchaState
import com.briretia.paylater.challenge.captch.ChallengeCaptchaViewModel
import com.briretia.paylater.challenge.task.FlutterTask
import com.briretia.paylater.challenge.task.FlutterTaskFactory
import com.briretia.paylater.challenge.task.TaskRegistry
import com.briretia.paylater.deeplink.DeepLinkHandler
import databinding.ActivityChallengeGoogleCaptchaBinding
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineGroup
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.StandardMethodCodec
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import w2.FlutterEngineConfig

/** A challenge screen attached to a Flutter engine answers "triggerIVS" itself and hands other calls to the app's handler. */
@RunWith(RobolectricTestRunner::class)
class ChallengeMethodCallTest {

    class Screen : AbstractChallengeMviActivity<ActivityChallengeGoogleCaptchaBinding, ChallengeCaptchaState,
            ChallengeCaptchaAction, CaptchaEvent, ChallengeCaptchaViewModel>() {
        private val vm: ChallengeCaptchaViewModel by viewModels()
        override fun getViewModel() = vm
        override fun onEvent(event: CaptchaEvent) {}
        override fun getLayoutId() = R.layout.activity_challenge_google_captcha
    }

    /** Dart's call of [method] on the app's method channel, as the engine hands it in; the answer Dart gets. */
    private fun call(engine: FlutterEngine, method: String, arguments: Map<String, Any?>): Any? {
        var answer: Any? = "no answer"
        engine.dartExecutor.handleMessageFromDart(FlutterEngineConfig.METHOD_CHANNEL,
            StandardMethodCodec.INSTANCE.encodeMethodCall(MethodCall(method, arguments))) {
            answer = it?.let { reply -> StandardMethodCodec.INSTANCE.decodeEnvelope(reply) }
        }
        shadowOf(Looper.getMainLooper()).idle()
        return answer
    }

    /** A challenge screen of the flow [referenceId], its flow engine started. */
    private fun screen(referenceId: String): Screen {
        val intent = Intent(RuntimeEnvironment.getApplication(), Screen::class.java).putExtra("key_flow_reference_id", referenceId)
        return Robolectric.buildActivity(Screen::class.java, intent).setup().get().apply {
            atomeMethodCallHandler = AtomeMethodCallHandler()
            flutterTaskFactory = FlutterTaskFactory { FlutterTask(it, DeepLinkHandler()) }
            flowEngine = FlowEngine()
            initFlowEngine()
        }
    }

    @Test
    fun triggerIvsIsAnsweredByTheScreenAndOtherCallsByTheHandler() {
        // A flow without a task: its screen is not attached to the engines the app makes.
        screen("flow-0")
        val unattached = FlutterAppContainer.getInstance().createFlutterEngine(FlutterEngineGroup.Options(RuntimeEnvironment.getApplication()))
        assertEquals(null, call(unattached, "triggerIVS", mapOf("url" to "https://web.example/pay")))

        // A flow whose reference id has a task: its challenge screen is attached to the next engine the app makes.
        TaskRegistry.register("flow-1", FlutterTask("https://web.example/pay", DeepLinkHandler()))
        val screen = screen("flow-1")
        var taskSet = false
        screen.supportFragmentManager.setFragmentResultListener("FlutterTaskFragment", screen) { _, _ -> taskSet = true }
        val engine = FlutterAppContainer.getInstance().createFlutterEngine(FlutterEngineGroup.Options(screen))

        val referenceId = call(engine, "triggerIVS", mapOf("data" to "{\"ivsToken\":\"t-1\"}", "url" to "https://web.example/pay")) as String
        assertEquals(MessageType.MESSAGE_TYPE_IVS, getMessageTypeMap()[referenceId])
        assertTrue(TaskRegistry.hasTask(referenceId))
        assertTrue(taskSet)

        // Other calls go to the app's handler: an empty link is not handled, an unknown method not implemented, "finish" closes the screen.
        assertEquals(false, call(engine, "handleDeepLink", mapOf("url" to "")))
        assertEquals(null, call(engine, "unknownMethod", emptyMap()))
        call(engine, "finish", mapOf("done" to true))
        assertTrue(screen.isFinishing)
    }
}
