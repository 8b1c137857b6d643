package com.briretia.paylater.quavivel

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * ARouter's inject call in beforeInflate reaches this class and runs its inject on the activity.
 */
class `QuaviVelInitialActivity$$ARouter$$Autowired`: ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(
            SerializationService::class.java
        )
        val substitute = target as QuaviVelInitialActivity
        // Keeps the current quavivelType when there are no extras or no "arg_quavivel_type" key.
        // Otherwise it takes the extra's value.
        substitute.quavivelType = if ((substitute.intent.extras == null)) substitute.quavivelType else
            substitute.intent.extras!!.getString(
                "arg_quavivel_type",
                substitute.quavivelType
            )
    }
}
