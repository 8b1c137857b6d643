package locale

import android.content.Context
import com.blankj.utilcode.util.ActivityUtils
import com.briretia.core.bridge.ILocaleConfig

/**
 * Applies a newly chosen language: the cached locale is dropped, so the next lookup reads the stored choice, and the
 * open screens are made again in it (all of them, or only the one in front when [topOnly]).
 */
object LocaleChangeHandler {
    @JvmStatic
    fun handle(context: Context, topOnly: Boolean) {
        ILocaleConfig.getLocaleRef().set(null)
        if (topOnly) ActivityUtils.getTopActivity()?.recreate()
        else ActivityUtils.getActivityList().forEach { it.recreate() }
    }
}
