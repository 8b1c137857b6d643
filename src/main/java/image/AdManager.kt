package image

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation

/** Loads a campaign's image at url into the view with the transformation; with no url the view is cleared. */
object AdManager {
    fun load(view: ImageView, url: String?, transformation: BitmapTransformation) {
        if (url.isNullOrBlank()) {
            Glide.with(view).clear(view)
            view.setImageDrawable(null)
            return
        }
        Glide.with(view).load(url).transform(transformation).into(view)
    }
}
