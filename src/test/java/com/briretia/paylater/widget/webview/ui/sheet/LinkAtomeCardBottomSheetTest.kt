/*
 * Checks that the link-card bottom sheet, shown twice on one fragment manager, adds a single
 * fragment, bolds one phrase of its guidance with a CustomTypefaceSpan, and that its button pushes
 * a page route to Flutter, sends one analytics action and dismisses the sheet. The engine's Dart
 * side and the analytics sender are swapped for recorders before anything is shown, so the click's
 * effects can be read afterwards. The main looper is idled after each show and after the click so
 * queued fragment work has run before the checks.
 */
package com.briretia.paylater.widget.webview.ui.sheet

import android.os.Looper
import android.text.Spanned
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.flutter.bridge.FlutterAppContainer
import com.briretia.commonbiz.R
import com.briretia.core.analytics.AnalyticsTracker
import com.briretia.paylater.widget.CustomTypefaceSpan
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
import proto.ActionOuterClass.Action

@RunWith(RobolectricTestRunner::class)
class LinkAtomeCardBottomSheetTest {
    @Test
    fun sheetShowsItsGuidanceOnceAndItsButtonOpensTheCardStatusPage() {
        val engine = FlutterAppContainer.getInstance().createFlutterEngine(FlutterEngineGroup.Options(RuntimeEnvironment.getApplication()))
        var pushed: MethodCall? = null
        // Every message is decoded as a method call and answered with null so no reply stays
        // pending; pushed keeps only the latest call.
        engine.dartExecutor.setDartSide { message, reply -> pushed = StandardMethodCodec.INSTANCE.decodeMethodCall(message); reply.reply(null) }
        val actions = mutableListOf<Action>()
        AnalyticsTracker.setSender { events -> actions += events.map { it.action } }
        val fm = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get().supportFragmentManager

        LinkAtomeCardBottomSheet.show3(fm)
        shadowOf(Looper.getMainLooper()).idle()
        // The second show must not add another sheet; the check below expects exactly one
        // fragment.
        LinkAtomeCardBottomSheet.show3(fm)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, fm.fragments.size)
        val view = fm.fragments[0].requireView()
        // The bold phrase of each line: "Payment options" in "Go to Payment options" is 6..21.
        val line = view.findViewById<TextView>(R.id.tv_leading2).text as Spanned
        // single() fails the test if the line holds no CustomTypefaceSpan or more than one.
        val span = line.getSpans(0, line.length, CustomTypefaceSpan::class.java).single()
        assertEquals("Go to Payment options", line.toString())
        assertEquals(6 to 21, line.getSpanStart(span) to line.getSpanEnd(span))

        view.findViewById<View>(R.id.btn_check_card).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("/path/card/card_status", pushed!!.argument<String>("pageName"))
        assertEquals(listOf(Action.CheckMyCardClick), actions)
        // The click also dismisses the sheet, so after idling the manager holds no fragments.
        assertTrue(fm.fragments.isEmpty())
    }
}
