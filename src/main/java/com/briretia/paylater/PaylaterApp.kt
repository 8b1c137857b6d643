package com.briretia.paylater

import android.app.Application
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.Utils
import com.briretia.paylater.quavivel.QuavivelService
import com.briretia.paylater.quavivel.QuavivelServiceImpl
import joliboxconfig.QuavivelConfig

/**
 * The app. At start it sets up the shared utilities and the router (ARouter loads its generated route table), and it
 * holds the objects its screens are given (the generated app component that bound them is not built).
 */
class PaylaterApp : Application() {

    /** The mini-game / drama SDK's service, one per app (the app component's binding). */
    val quavivelService: QuavivelService by lazy { QuavivelServiceImpl(QuavivelConfig()) }

    override fun onCreate() {
        super.onCreate()
        Utils.init(this)
        ARouter.init(this)
    }
}
