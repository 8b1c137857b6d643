package image

import android.widget.ImageView
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import imageloader.load

/** Loads a campaign's image at url into the view with the transformation; with no url the view is cleared. */
object AdManager {
    fun load(view: ImageView, url: String?, transformation: BitmapTransformation) = view.load(url, transformation)
}
