package router

import com.alibaba.android.arouter.launcher.ARouter

/** The app's router: ARouter's instance. */
object RouterHolder {
    @JvmStatic
    fun getInstance(): ARouter = ARouter.getInstance()
}
