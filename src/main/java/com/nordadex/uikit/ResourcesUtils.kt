/*
 * Looks up colors, color state lists, dimensions, drawables, strings and the locale language from
 * Android resources. Overloads given a nullable Resources return a fixed fallback when it is null,
 * while the rest read UIKitContext.context, so UIKitContext.init must run before them.
 */
package com.nordadex.uikit

import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.DisplayMetrics

object ResourcesUtils {

  /**
   * Returns a bitmap only when the resolved drawable is a BitmapDrawable; any other drawable type
   * gives null.
   */
  fun getBitmapFromDrawable(res: Int): Bitmap? {
    val drawable = getDrawable(res)
    if (drawable is BitmapDrawable) {
      return drawable.bitmap
    }
    return null
  }

  fun getColor(resources: Resources?, id: Int): Int {
    // A null Resources yields 0 instead of throwing.
    resources ?: return 0
    return resources.getColor(id, null)
  }

  fun getColorStateList(resources: Resources?, id: Int): ColorStateList {
    resources ?: return ColorStateList.valueOf(-0x1)
    return resources.getColorStateList(id, null)
  }

  fun getDimensionPixelSize(id: Int): Int {
    return UIKitContext.context.resources.getDimensionPixelSize(id)
  }

  fun getDisplayMetrics(): DisplayMetrics {
    val resources = UIKitContext.context.resources
    return resources.displayMetrics
  }

  fun getDrawable(resources: Resources?, id: Int): Drawable? {
    return resources?.getDrawable(id, null)
  }

  fun getString(resId: Int): String {
    return if (UIKitContext.context == null) {
      ""
    } else {
      UIKitContext.context.getString(resId)
    }
  }

  fun getStringArray(id: Int): Array<String>{
    return UIKitContext.context.resources.getStringArray(id)
  }

  fun getSysLanguage(): String {
    // Gives the language code of the configuration's primary locale, for example "en".
    return UIKitContext.context.resources.configuration.locale.language
  }

  fun getColor(id: Int): Int {
    return UIKitContext.context.resources.getColor(id,null)
  }

  fun getDrawable(id: Int): Drawable {
    return UIKitContext.context.resources.getDrawable(id,null)
  }
}
