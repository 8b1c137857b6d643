/*
 * Runs the location and photo permission flows on a FragmentActivity. Their AlertDialogs are
 * answered by button, and the system request by calling onRequestPermissionsResult with the last
 * requested permissions. Each flow passes a string to its callback, which goes into results for
 * the checks after each step.
 */
package com.briretia.commonbiz.widget

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Looper
import android.provider.Settings
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Each permission flow reports the user's answer: declined in its dialogs, granted by the system or after settings. */
@RunWith(RobolectricTestRunner::class)
class PermissionFlowTest {
    /**
     * The last string is the toast shown when the location disclosure is declined.
     */
    private val config = UIConfig("Location", "Allow location?", "Allow", "Not now", "Turn it on in settings", "Settings", "Location declined")
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    private val results = mutableListOf<String>()

    private fun click(button: Int) {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
        // Idling runs what the click posted to the main looper before the test's next step.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun answerSystem(granted: Boolean) {
        val request = shadowOf(activity).lastRequestedPermission
        val result = if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        // Every requested permission gets the same answer, and the request's own code is passed
        // back so the result reaches the flow that asked.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size) { result })
    }

    @Test
    fun locationFlowDeclinesInItsDisclosureOrGrantsThroughTheSystem() {
        shadowOf(activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setLocationEnabled(true)
        RequestLocationPermissionFragment.request(activity, config) { results += it }
        // Declining the disclosure ends the flow at once with "cancel" and the decline toast.
        click(DialogInterface.BUTTON_NEGATIVE)
        assertEquals(listOf("cancel"), results)
        assertEquals("Location declined", ShadowToast.getTextOfLatestToast())

        RequestLocationPermissionFragment.request(activity, config) { results += it }
        // Allowing the disclosure leads to the system request answered below.
        click(DialogInterface.BUTTON_POSITIVE)
        answerSystem(granted = true)
        assertEquals(listOf("cancel", "granted"), results)
    }

    @Test
    fun photoFlowDeniedForGoodLeadsToSettingsThenAsksAgain() {
        RequestPhotoPermissionFragment.request(activity, config) { results += it }
        // The photo flow asks only for WRITE_EXTERNAL_STORAGE; its denial adds nothing to results.
        answerSystem(granted = false)
        assertEquals(listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
        // The permission is granted before the settings button is pressed, so the flow finds it
        // granted and reports "granted", its only result.
        shadowOf(activity).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE) // the user allows it in settings
        click(DialogInterface.BUTTON_POSITIVE)
        // The positive button opens the app's details page in system settings.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).nextStartedActivity.action)
        assertEquals(listOf("granted"), results)
    }
}
