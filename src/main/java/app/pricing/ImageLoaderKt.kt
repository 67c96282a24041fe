/*
 * Loads an image into an ImageView with Glide from a string that is either a numeric resource id
 * or any other string Glide accepts. loadImageSafely skips a null view, wraps loadImage so no
 * exception reaches the caller, and logs failures through Logger2.
 */
@file:JvmName("ImageLoaderKt")

package app.pricing

import android.content.Context
import android.widget.ImageView
import app.account.SystemUtils2
import app.analytics.Logger2
import com.bumptech.glide.Glide
import com.bumptech.glide.signature.ObjectKey

/**
 * imageStr 可以是资源 ID（数字）或图片地址：先按资源 ID 加载，解析失败再按字符串加载
 */
fun loadImage(context: Context, imageStr: String, image: ImageView) {
    // Any throwable here falls through to the string load, including parseInt's
    // NumberFormatException for text like "abc" and a failure inside the Glide call.
    try {
        val imgIndex = Integer.parseInt(imageStr)
        val glideRequest = Glide.with(context).load(imgIndex)
        // The System.nanoTime signature gives a resource-id load a new cache key on every call, so
        // an earlier cached result is not reused.
        glideRequest.signature(ObjectKey(System.nanoTime())).into(image)
        return
    }catch (t: Throwable) {
        // 不是资源 ID，按字符串加载
    }

    // Errors from the string load are logged and swallowed.
    runCatching {
        Glide.with(context).load(imageStr).into(image)
    }.onFailure {
        Logger2.logThrowable("GlideUtil", it, "loadImage")
    }
}

/**
 * 安全的图片加载方法
 * 所有参数都检查非空，统一捕获异常
 */
fun loadImageSafely(imageView: ImageView?, imageStr: String) {
    // 检查 ImageView 是否为 null
    if (imageView == null) {
        Logger2.logMessage("GlideUtil", "ImageView is null, skip loading")
        return
    }

    val context = imageView.context
    if (context == null) {
        Logger2.logMessage("GlideUtil", "Context is null from ImageView, skip loading")
        return
    }

    try {
        loadImage(context, imageStr, imageView)
            } catch (t: Throwable) {
        Logger2.logThrowable("GlideUtil", t, "loadImage")
    }
}
