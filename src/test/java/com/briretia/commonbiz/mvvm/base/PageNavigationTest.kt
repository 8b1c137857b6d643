package com.briretia.commonbiz.mvvm.base

import android.content.Intent
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import app.flutter.bridge.FlutterAppContainer
import com.briretia.commonbiz.network.OfflineKycSubmitResult
import com.briretia.commonbiz.network.UserInfoForBuryPoint
import com.briretia.core.bridge.bean.NodeType
import com.briretia.core.bridge.bean.Page
import com.briretia.core.bridge.bean.RouterType
import com.briretia.paylater.moudle.main.ui.MainActivity
import com.briretia.paylater.widget.webview.ui.CardKYCOfflineWebViewActivity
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
import storage.KeyValueStore

/** Flow navigation: the page startNavigation opens for each router type (ARouter's context is the JVM's first app: one test). */
@RunWith(RobolectricTestRunner::class)
class PageNavigationTest {
    private fun nextStarted(): Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    @Suppress("DEPRECATION")
    @Test
    fun startNavigationOpensTheFlowsFirstPageByItsRouterType() {
        // The app's Flutter engine, with the test playing Dart's side.
        val engine = FlutterAppContainer.getInstance().createFlutterEngine(FlutterEngineGroup.Options(RuntimeEnvironment.getApplication()))
        var pushed: MethodCall? = null
        engine.dartExecutor.setDartSide { message, reply -> pushed = StandardMethodCodec.INSTANCE.decodeMethodCall(message); reply.reply(null) }

        // A native first page; progress counts the steps after the last switcher with branches (D and C).
        val pages = listOf(
            Page("/path/main", RouterType.Native),
            Page("/path/choose", RouterType.Native, NodeType.SwitcherNode, branches = listOf("a", "b")),
            Page("/path/c", RouterType.Native),
            Page("/path/d", RouterType.Native, NodeType.SubStepNode),
        )
        startNavigation(pages, "/path/done", bundleOf("k" to "v"))
        val native = nextStarted()
        assertEquals(MainActivity::class.java.name, native.component!!.className)
        assertEquals(arrayListOf(2, 0), native.getIntegerArrayListExtra("inProgress"))
        assertEquals(pages.reversed(), native.getParcelableArrayListExtra<Page>("stack"))
        assertEquals("/path/done", native.getStringExtra("destinationPath"))
        val kept = KeyValueStore.getInstance().store("name_kyc_process").getBundle(native.getStringExtra("passingOnExtraData"))
        assertEquals("v", kept!!.getString("k"))

        // A web page of a card flow reached from a challenge: its screen shows the page's URL.
        val card = bundleOf("user_info_for_bury_point" to UserInfoForBuryPoint(businessLine = "CARD"))
        val web = Page("/path/card_kyc_offline_web_view", RouterType.WebView, url = "https://web.test.example/faq", title = "FAQ")
        startNavigation(listOf(web), null, card, fromChallenged = true)
        val webIntent = nextStarted()
        assertEquals(CardKYCOfflineWebViewActivity::class.java.name, webIntent.component!!.className)
        val screen = Robolectric.buildActivity(CardKYCOfflineWebViewActivity::class.java, webIntent).setup().get()
        val webView = screen.findViewById<android.webkit.WebView>(com.briretia.commonbiz.R.id.web_view)
        assertEquals("https://web.test.example/faq", shadowOf(webView).lastLoadedUrl)
        assertTrue(screen.getKycViewModel().isCardFlow())
        // Its submission went through: the card status page opens on Flutter in the "explain" style.
        screen.onSubmitResult(OfflineKycSubmitResult("CA-host-user-1", "APPROVED"))
        assertEquals("/path/card/card_status", pushed!!.argument<String>("pageName"))
        assertEquals("explain", pushed!!.argument<Map<String, Any?>>("arguments")!!["uiStyle"])
        assertTrue(screen.isFinishing)

        // A Flutter page: pushed on the app's engine, as Dart gets it.
        startNavigation(listOf(Page("kyc_liveness", RouterType.Flutter)), "/path/done", bundleOf())
        assertEquals("pushRoute", pushed!!.method)
        assertEquals("kyc_liveness", pushed!!.argument<String>("pageName"))
        assertEquals("/path/done", pushed!!.argument<Map<String, Any?>>("arguments")!!["destinationPath"])

        // A 509 popup with no back point in force falls through to the page's own route.
        Robolectric.buildActivity(FragmentActivity::class.java).setup()
        startNavigation(pages, null, bundleOf(), is509Popup = true)
        assertEquals(MainActivity::class.java.name, nextStarted().component!!.className)
    }
}
