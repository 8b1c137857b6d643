package image

import android.widget.ImageView
import androidx.annotation.ColorRes
import com.bumptech.glide.Glide

object ImageLoader {
    /** Loads the image at url into the view over a plain colour placeholder. */
    fun load(view: ImageView, url: String?, @ColorRes placeholderColor: Int) {
        view.setImageResource(placeholderColor)
        if (!url.isNullOrBlank()) Glide.with(view).load(url).placeholder(placeholderColor).into(view)
    }
}
