package com.briretia.paylater

import android.app.Activity
import android.app.Application
import api.ApiFactory
import api.OAuthApiAssistedFactory
import api.OAuthApiFactory
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.Utils
import com.briretia.paylater.quavivel.QuaviVelInitialActivity
import com.briretia.paylater.quavivel.QuavivelService
import com.briretia.paylater.quavivel.QuavivelServiceImpl
import joliboxconfig.QuavivelConfig
import java.util.Optional

/**
 * The app. At start it sets up the shared utilities and the router (ARouter loads its generated route table), and it
 * holds the objects its screens are given (the generated app component that bound them is not built).
 */
class PaylaterApp : Application() {

    /** The mini-game / drama SDK's service, one per app (the app component's binding). */
    val quavivelService: QuavivelService by lazy { QuavivelServiceImpl(QuavivelConfig()) }

    /** The app's HTTP client for its backend, one per app. */
    private val apiFactory by lazy { ApiFactory() }

    /** Sets a screen's @Inject fields to what the app component bound them to (the screen calls it as it is created). */
    fun inject(activity: Activity) {
        if (activity is QuaviVelInitialActivity) {
            activity.iQuavivelService = Optional.of(quavivelService)
            activity.oAuthApiAssistedFactory = OAuthApiAssistedFactory { OAuthApiFactory(it) }
            activity.apiFactory = apiFactory
        }
    }

    override fun onCreate() {
        super.onCreate()
        Utils.init(this)
        ARouter.init(this)
    }
}
