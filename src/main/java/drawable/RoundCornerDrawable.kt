package drawable

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable

/** A filled rectangle of [color] whose four corners are rounded by [radius] pixels. */
fun roundCornerDrawable(color: Int, radius: Float): Drawable =
    GradientDrawable().apply {
        setColor(color)
        cornerRadius = radius
    }
