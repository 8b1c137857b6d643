package com.briretia.paylater.moudle.main.ui

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import app.flutter.bridge.FlutterHostActivity
import app.flutter.bridge.MapNavigationPigeon
import app.flutter.bridge.PermissionPigeon
import boost.BoostEventSource
import boost.BoostRequest
import com.briretia.commonbiz.flutter.AtomeMethodCallHandler
import com.briretia.commonbiz.flutter.FlutterBridge
import com.briretia.commonbiz.user.UserRepo
import com.briretia.commonbiz.widget.RequestLocationPermissionFragment
import com.briretia.commonbiz.widget.RequestPhotoPermissionFragment
import com.briretia.commonbiz.widget.UIConfig
import com.briretia.core.utils.deviceinfo.module.location.LocationCompat
import com.briretia.paylater.EnumTypesHelper
import com.briretia.paylater.PaylaterApp
import com.briretia.paylater.challenge.task.ChallengeTask
import com.briretia.paylater.deeplink.DeepLinkHandler
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineGroup
import javax.inject.Inject
import w2.FlutterEngineConfig

/**
 * The app's Flutter screen: its engine comes from the app's Flutter container (with the BoostPlugin, which hands Dart's
 * page, map and permission calls to this screen), the app's method channel is answered by [methodCallHandler], and
 * the page it was started for ([start]) is pushed to the engine.
 */
open class BaseFlutterActivity : FlutterHostActivity() {
    @Inject
    lateinit var methodCallHandler: AtomeMethodCallHandler

    @Inject
    lateinit var deepLinkHandler: DeepLinkHandler

    @Inject
    lateinit var enumTypesHelper: EnumTypesHelper

    /** The screen's challenge task: the app gives none (the tree holds no task the component bound here; nothing reads it). */
    @JvmField
    var challengeTask: ChallengeTask? = null

    @Inject
    lateinit var userRepo: UserRepo

    /** Sets the @Inject fields, as the app component binds them. */
    protected open fun inject() = (application as PaylaterApp).inject(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        inject()
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            intent.getStringExtra(EXTRA_PAGE)?.let { FlutterBridge().openPage(BoostRequest.Builder().pageName(it).build(), intent.getBundleExtra(EXTRA_ARGUMENTS)) }
        }
    }

    override fun createEngineGroupOptions() = FlutterEngineGroup.Options(this)

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)
        FlutterEngineConfig(flutterEngine).setMethodCallHandler(methodCallHandler)
    }

    override fun onBind(eventSource: BoostEventSource?) {
        methodCallHandler.bind(this)
        eventSource?.bind(this)
    }

    /** The device's last known position as "latitude,longitude"; empty without the permission or a position. */
    override fun fetchLocation(callback: MapNavigationPigeon.MapNavigationReply<String>) {
        val manager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val granted = LocationCompat.PERMISSIONS.any { checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED }
        val location = if (granted) manager.getProviders(true).firstNotNullOfOrNull { manager.getLastKnownLocation(it) } else null
        callback.success(location?.let { "${it.latitude},${it.longitude}" } ?: "")
    }

    /** Directions to the place in the device's map app, if it has one. */
    override fun callNativeMapNavigation(toLat: String, toLong: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=$toLat,$toLong"))
        if (intent.resolveActivity(packageManager) != null) startActivity(intent)
    }

    /** Asks for the location permission ("location") or the photo permission (any other name), with the page's texts. */
    override fun fetchPermission(params: PermissionPigeon.PermissionParams, callback: PermissionPigeon.PermissionReply<String>) {
        val guide = params.guideConfig.orEmpty()
        val setting = params.goSettingConfig.orEmpty()
        fun Map<String, Any>.text(key: String) = this[key] as? String ?: ""
        val config = UIConfig(guide.text("title"), guide.text("content"), guide.text("positiveText"), guide.text("negativeText"),
            setting.text("content"), setting.text("positiveText"), guide["afterNegative"] as? String)
        if (params.name == "location") {
            RequestLocationPermissionFragment.request(this, config) { callback.success(it) }
        } else {
            RequestPhotoPermissionFragment.request(this, config) { callback.success(it) }
        }
    }

    override fun checkPermission(name: String): Map<String, Any> = mapOf(
        name to if (name == "location") {
            LocationCompat.permissionStatus(this)
        } else if (checkSelfPermission(
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_IMAGES else Manifest.permission.WRITE_EXTERNAL_STORAGE,
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            "granted"
        } else {
            "denied"
        },
    )

    companion object {
        private const val EXTRA_PAGE = "pageName"
        private const val EXTRA_ARGUMENTS = "arguments"

        /** Opens the screen with Flutter page [pageName] and its [arguments]. */
        fun start(context: Context, pageName: String, arguments: Bundle?) {
            context.startActivity(
                Intent(context, BaseFlutterActivity::class.java).putExtra(EXTRA_PAGE, pageName).putExtra(EXTRA_ARGUMENTS, arguments)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
            )
        }
    }
}
