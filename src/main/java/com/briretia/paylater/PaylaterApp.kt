package com.briretia.paylater

import android.app.Activity
import android.app.Application
import api.ApiFactory
import app.flutter.bridge.FlutterAppContainer
import com.briretia.commonbiz.utils.flows.BaseBackPointActivity
import api.OAuthApiAssistedFactory
import api.OAuthApiFactory
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.Utils
import com.briretia.biometrics.FaceRecognitionActivity
import com.briretia.biometrics.LivenessServiceImpl
import com.briretia.commonbiz.cache.BroadCastRepo
import com.briretia.commonbiz.cache.BroadCastUtil
import com.briretia.commonbiz.cache.GlobalConfigUtil
import com.briretia.commonbiz.network.ApiService
import com.briretia.commonbiz.service.AnalyticsService
import com.briretia.commonbiz.user.UserRepo
import com.briretia.commonbiz.utils.DeviceInfoService
import com.briretia.commonbiz.network.AppEvent
import com.briretia.core.analytics.AnalyticsTracker
import com.briretia.core.analytics.EventApiFactory
import com.briretia.core.service.ServiceConfig
import com.briretia.core.service.ServiceEntryPoint
import com.briretia.commonbiz.mvvm.base.EntryPoint
import com.briretia.commonbiz.mvvm.base.FlowEngine
import com.briretia.core.utils.AppEnv
import com.briretia.paylater.deeplink.DeepLinkHandler
import com.briretia.paylater.moudle.debug.DebugActivity
import com.briretia.paylater.moudle.kyc.landingpage.KycBaseFragment
import com.briretia.paylater.moudle.kyc.landingpage.KycLandingPageActivity
import com.briretia.paylater.moudle.kyc.landingpage.KycLandingPageOfflineFragment
import com.briretia.paylater.moudle.kyc.liveness.LivenessRepo
import com.briretia.paylater.moudle.kyc.ocr.iqa.OcrWithIqaActivity
import com.briretia.paylater.moudle.main.ui.BaseFlutterActivity
import com.briretia.paylater.moudle.main.ui.BaseFlutterActivityInjector
import com.briretia.paylater.moudle.main.ui.BaseFlutterActivityMembersInjector
import com.briretia.commonbiz.flutter.AtomeMethodCallHandler
import com.briretia.paylater.moudle.kyc.liveness.LivenessService
import com.briretia.paylater.moudle.kyc.liveness.LivenessServiceEntryPoint
import com.briretia.paylater.challenge.captch.google.ChallengeGoogleCaptchaActivity
import com.briretia.paylater.challenge.captch.google.GoogleReCaptchaManager
import com.briretia.paylater.moudle.paymentMethod.viewModel.ManagePaymentMethodViewModel
import com.briretia.payment.v1.paymentMethod.ui.PaymentMethodBaseActivity
import com.briretia.paylater.quavivel.QuaviVelInitialActivity
import com.briretia.paylater.quavivel.QuavivelService
import com.briretia.paylater.quavivel.QuavivelServiceImpl
import com.briretia.payment.v1.sdk.SdkImplProvider
import com.briretia.payment.v1.ui.MultiPaymentMethodTypeActivity
import joliboxconfig.QuavivelConfig
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import java.util.Optional
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import timber.log.Timber
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import services.MobileService

/**
 * The app. At start it sets up the shared utilities and the router (ARouter loads its generated route table), and it
 * holds the objects its screens are given (the generated app component that bound them is not built).
 */
class PaylaterApp : Application(), GeneratedComponentManager<Any> {

    /** The mini-game / drama SDK's service, one per app (the app component's binding). */
    val quavivelService: QuavivelService by lazy { QuavivelServiceImpl(QuavivelConfig()) }

    /** The app's HTTP client for its backend, one per app. */
    val apiFactory by lazy { ApiFactory() }

    /** The app's backend API (AppEnv.baseUrl()) on that client, one per app. */
    val apiService: ApiService by lazy {
        Retrofit.Builder().baseUrl(AppEnv.baseUrl() + "/").client(apiFactory.httpClient())
            .addConverterFactory(GsonConverterFactory.create()).build().create(ApiService::class.java)
    }

    private val broadCastUtil by lazy { BroadCastUtil(BroadCastRepo(apiService)) }
    private val globalConfigUtil by lazy { GlobalConfigUtil() }
    private val userRepo by lazy { UserRepo() }
    private val mobileService by lazy { MobileService() }

    /**
     * The app component's entry points (Hilt's EntryPoints resolve them on the application): the liveness service and
     * the core's network settings, one per app; a new flow engine for each flow screen that asks; the Flutter screen's
     * fields.
     */
    private val component by lazy {
        val liveness = LivenessServiceImpl()
        val config = ServiceConfig()
        object : LivenessServiceEntryPoint, ServiceEntryPoint, EntryPoint, GeneratedComponent, BaseFlutterActivityInjector {
            override fun livenessService(): LivenessService = liveness
            override fun getConfig() = config
            override fun flowEngine() = FlowEngine(DeepLinkHandler())
            override fun injectBaseFlutterActivity(activity: BaseFlutterActivity) {
                BaseFlutterActivityMembersInjector.injectMethodCallHandler(activity, AtomeMethodCallHandler(DeepLinkHandler()))
                BaseFlutterActivityMembersInjector.injectUserRepo(activity, userRepo)
                BaseFlutterActivityMembersInjector.injectDeepLinkHandler(activity, DeepLinkHandler())
                BaseFlutterActivityMembersInjector.injectEnumTypesHelper(activity, EnumTypesHelper(apiService))
            }
        }
    }

    override fun generatedComponent(): Any = component

    /** The reCAPTCHA check of the captcha challenges, one per app. */
    private val reCaptchaManager by lazy { GoogleReCaptchaManager(this, apiService) }

    /** The analytics events' API (api/app-event), one per app. */
    private val eventApiFactory by lazy { EventApiFactory(this) }

    private val appScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** Sets a screen's @Inject fields to what the app component bound them to (the screen calls it as it is created). */
    fun inject(activity: Activity) {
        if (activity is QuaviVelInitialActivity) {
            activity.iQuavivelService = Optional.of(quavivelService)
            activity.oAuthApiAssistedFactory = OAuthApiAssistedFactory { OAuthApiFactory(it) }
            activity.apiFactory = apiFactory
        }
        if (activity is KycLandingPageActivity) activity.globalConfigUtil = globalConfigUtil
        if (activity is ChallengeGoogleCaptchaActivity) activity.reCaptchaManager = reCaptchaManager
        if (activity is BaseBackPointActivity) activity.deepLinkHandler = DeepLinkHandler()
        if (activity is MultiPaymentMethodTypeActivity) {
            activity.broadcastUtil = broadCastUtil
            activity.deepLinkHandler = DeepLinkHandler()
            activity.paymentIntentHelper = PaymentIntentImpl()
        }
        if (activity is PaymentMethodBaseActivity) activity.paymentMethodViewModel = ManagePaymentMethodViewModel(apiService)
        if (activity is DebugActivity) {
            activity.deepLinkHandler = DeepLinkHandler()
            activity.userRepo = userRepo
        }
        if (activity is FaceRecognitionActivity) {
            activity.iLivenessService = component.livenessService()
            activity.globalConfigUtil = globalConfigUtil
        }
        if (activity is BaseFlutterActivity) component.injectBaseFlutterActivity(activity)
        if (activity is OcrWithIqaActivity) {
            activity.paymentIntentHelper = PaymentIntentImpl()
            activity.globalConfigUtil = globalConfigUtil
        }
    }

    /** Sets a fragment's @Inject fields as the app component bound them (the fragment calls it as it is attached). */
    fun inject(fragment: KycBaseFragment) {
        fragment.deepLinkHandler = DeepLinkHandler()
        fragment.globalConfigUtil = globalConfigUtil
        fragment.analyticsService = AnalyticsService()
        fragment.deviceInfoService = DeviceInfoService(apiService)
        fragment.mobileService = mobileService
        fragment.userRepo = userRepo
        fragment.paymentIntentHelper = PaymentIntentImpl()
        fragment.enumTypesHelper = EnumTypesHelper(apiService)
        if (fragment is KycLandingPageOfflineFragment) fragment.livenessRepo = LivenessRepo(apiService)
    }

    override fun onCreate() {
        super.onCreate()
        Utils.init(this)
        SdkImplProvider.initPaymentSdkProvider(this)
        FlutterAppContainer.getInstance().init(this)
        ARouter.init(this)
        AnalyticsTracker.setSender { events ->
            appScope.launch {
                val api = eventApiFactory.createApi<ApiService>(ApiService::class.java)
                events.forEach {
                    runCatching {
                        api.postAppEvent(AppEvent(it.action?.name, it.page?.name, it.extras, it.status?.status?.name,
                            it.status?.message, it.status?.code, it.time))
                    }.onFailure { e -> Timber.w(e, "app event not sent") }
                }
            }
        }
    }
}
