package imagetarget

import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition

/**
 * A Glide target for views that take a loaded image as their background. [size] is the requested
 * width and height in pixels; 0 or less loads the image at its original size. Subclasses receive
 * the resource without its transition.
 */
abstract class BaseTarget<T : Any>(size: Int) :
    CustomTarget<T>(if (size > 0) size else Target.SIZE_ORIGINAL, if (size > 0) size else Target.SIZE_ORIGINAL) {

    abstract fun onResourceReady(resource: T)

    override fun onResourceReady(resource: T, transition: Transition<in T>?) {
        onResourceReady(resource)
    }

    abstract override fun onLoadCleared(placeholder: Drawable?)
}
