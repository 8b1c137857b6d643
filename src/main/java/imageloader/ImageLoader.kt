package imageloader

import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide

/** Loads the image at url into the view, showing the placeholder until it arrives (and when there is no url). */
fun ImageView.load(url: String?, @DrawableRes placeholder: Int) {
    if (url.isNullOrBlank()) {
        setImageResource(placeholder)
        return
    }
    Glide.with(this).load(url).placeholder(placeholder).error(placeholder).into(this)
}
