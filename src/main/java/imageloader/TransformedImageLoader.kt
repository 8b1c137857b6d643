package imageloader

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation

/** Loads the image at url into the view with the transformation; with no url the view is cleared. */
fun ImageView.load(url: String?, transformation: BitmapTransformation) {
    if (url.isNullOrBlank()) {
        Glide.with(this).clear(this)
        setImageDrawable(null)
        return
    }
    Glide.with(this).load(url).transform(transformation).into(this)
}
