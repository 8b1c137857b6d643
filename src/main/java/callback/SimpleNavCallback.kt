package callback

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavigationCallback

/** An ARouter navigation callback whose steps do nothing unless overridden. */
open class SimpleNavCallback : NavigationCallback {
    override fun onFound(postcard: Postcard) {}

    override fun onLost(postcard: Postcard) {}

    override fun onArrival(postcard: Postcard) {}

    override fun onInterrupt(postcard: Postcard) {}
}
