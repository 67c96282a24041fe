/*
 * Extension helpers for UI code: null defaults, dp conversion through DisplayUtils, lookups
 * through ResourcesUtils, view visibility, margins and size, color alpha, sparse array reads, text
 * baselines and rectangle corners. The rectangle helpers share one corner order: top-left,
 * top-right, bottom-right, bottom-left.
 */
package com.nordadex.uikit

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.SparseArray
import android.util.SparseIntArray
import android.view.HapticFeedbackConstants
import android.view.View
import android.view.ViewGroup
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

// Intentionally a no-op.
fun String.log(tag: String) {
}

fun String?.notnull(default: String = ""): String = this ?: default
fun Int?.notnull(default: Int = 0): Int = this ?: default
fun Long?.notnull(default: Long = 0): Long = this ?: default
fun Float?.notnull(default: Float = 0f): Float = this ?: default
fun Boolean?.notnull(default: Boolean = false): Boolean = this ?: default
/**
 * Returns null instead of throwing for any index outside 0 until size.
 */
fun <T> List<T>.safeGet(index: Int): T? {
  return if (index < 0 || size <= index) null else this[index]
}

val Float.dp get() = DisplayUtils.dip2px(this)
val Float.dpf get() = DisplayUtils.dip2fpx(this)

val Int.dp get() = DisplayUtils.dip2px(this.toFloat())
val Int.dpf get() = DisplayUtils.dip2fpx(this.toFloat())
fun Int.resColor(): Int {
  return ResourcesUtils.getColor(this)
}

fun Int.resString(): String {
  return ResourcesUtils.getString(this)
}

/**
 *获取当前 View 的可见状态
 */
fun View.isVisible() = visibility == View.VISIBLE

/**
 * 隐藏View
 */
fun View.gone() {
  // Writes visibility only when it differs from the current value.
  if (this.visibility != View.GONE) this.visibility = View.GONE
}

/**
 * 显示View
 */
fun View.visible() {
  if (this.visibility != View.VISIBLE) this.visibility = View.VISIBLE
}

/**
 * 占位隐藏View
 */
fun View.invisible() {
  if (this.visibility != View.INVISIBLE) this.visibility = View.INVISIBLE
}

/**
 * 设置View左上右下边距，可给定默认值
 */
fun View.setMargin(
  left: Int = if (layoutParams is ViewGroup.MarginLayoutParams) (layoutParams as ViewGroup.MarginLayoutParams).leftMargin else 0,
  top: Int = if (layoutParams is ViewGroup.MarginLayoutParams) (layoutParams as ViewGroup.MarginLayoutParams).topMargin else 0,
  right: Int = if (layoutParams is ViewGroup.MarginLayoutParams) (layoutParams as ViewGroup.MarginLayoutParams).rightMargin else 0,
  bottom: Int = if (layoutParams is ViewGroup.MarginLayoutParams) (layoutParams as ViewGroup.MarginLayoutParams).bottomMargin else 0
) {
  // Each omitted side keeps its current margin; when layoutParams is null or not
  // MarginLayoutParams, nothing changes. Reassigning layoutParams makes the view request a new
  // layout.
  layoutParams?.run {
    if (this is ViewGroup.MarginLayoutParams) {
      setMargins(left, top, right, bottom)
      this
    } else null
  }?.let {
    layoutParams = it
  }
}

fun View.setMargin(margin: Int) {
  val layout: ViewGroup.MarginLayoutParams? = layoutParams as? ViewGroup.MarginLayoutParams
  layout?.setMargins(margin, margin, margin, margin)
  layout?.let { layoutParams = it }
}

fun View.setSize(height: Int = -1, width: Int = -1) {
  // -1 means leave that dimension unchanged, so a call with neither argument returns at once.
  if (height == -1 && width == -1) return
  layoutParams?.run {
    if (height != -1) {
      this.height = height
    }
    if (width != -1) {
      this.width = width
    }
    layoutParams = this
  }
}

fun Bitmap.aspectRatio(): Float = width.toFloat() / height.toFloat()


/**
 * Scales alpha from 0..1 to 0..255 and ORs it into the top byte, so the color's own alpha bits
 * should be zero; for example, 0x3366FF with 0.5 gives 127 shl 24, which is 0x7F3366FF.
 */
fun Int.color(alpha: Float = 1f): Int {
  var alpha = (alpha * 0xff).toInt()
  alpha = alpha shl 24
  return this.or(alpha)
}


fun <T> SparseArray<T>.values(): ArrayList<T> {
  val arrayList: ArrayList<T> = ArrayList()
  // Any exception while reading empties the result instead of returning a partial list.
  try {
    for (i in 0 until size()) {
      arrayList.add(valueAt(i))
    }
  } catch (ignore: Exception) {
    arrayList.clear()
  }
  return arrayList
}

fun SparseIntArray?.contentEquals(other: SparseIntArray?): Boolean {
  if (null == other || null == this) {
    return false
  }
  // Compares values position by position but not keys, and false is returned when either side is
  // null.
  if (size() != other.size()) {
    return false
  }

  for (i in 0 until size()) {
    if (valueAt(i) != other.valueAt(i)) {
      return false
    }
  }
  return true
}

fun Paint.getCenterBaseLine(centerY: Float): Float {
  val fontMetricsInt: Paint.FontMetricsInt = fontMetricsInt
  // Ascent is negative, so subtracting half of ascent plus descent moves the baseline down until
  // the text is vertically centered on centerY.
  return centerY - (fontMetricsInt.ascent + fontMetricsInt.descent) / 2
}

fun RectF.getRectFloatArray(rectFloatArray: Array<FloatArray>) {
  // Needs at least four rows of two floats; the row index advances only after each y is written.
  var index = 0
  rectFloatArray[index][0] = left
  rectFloatArray[index++][1] = top
  rectFloatArray[index][0] = right
  rectFloatArray[index++][1] = top
  rectFloatArray[index][0] = right
  rectFloatArray[index++][1] = bottom
  rectFloatArray[index][0] = left
  rectFloatArray[index][1] = bottom
}

fun RectF.rectFToArray(target: FloatArray? = null): FloatArray {
  // Allocates eight floats when no target is given; a passed target must hold at least eight.
  val target = target ?: FloatArray(8){0f}
  target[0] = left
  target[1] = top
  target[2] = right
  target[3] = top
  target[4] = right
  target[5] = bottom
  target[6] = left
  target[7] = bottom
  return target
}

fun RectF.getPointX(index: Int): Float {
  // Indexes 0 to 3 follow the corner order; any other index falls back to right, as getPointY
  // falls back to bottom.
  return when (index) {
    0 -> {
      left
    }

    1 -> {
      right
    }

    2 -> {
      right
    }

    3 -> {
      left
    }

    else -> right
  }
}

fun RectF.getPointY(index: Int): Float {
  return when (index) {
    0 -> {
      top
    }

    1 -> {
      top
    }

    2 -> {
      bottom
    }

    3 -> {
      bottom
    }

    else -> bottom
  }
}

/**
 * 震动反馈
 */
fun View.hapticVirtualKey() {
  this.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
}

fun <T> MutableList<T>.swap(i1: Int, i2: Int) {
  if (i1 !in indices || i2 !in indices) return
  // this[i2] is read first, the old this[i1] is then written into i2, and the saved value goes
  // into i1.
  this[i1] = this[i2].also { this[i2] = this[i1] }
}

fun <T> Iterable<T>.reverseForEach(action: T.() -> Unit) {
  for (element in reversed()) {
    action(element)
  }
}

fun String.toColor(): Int {
  try {
    // Adds a missing '#' before parsing; an unparsable string gives Color.WHITE.
    return if (this[0] == '#') Color.parseColor(this) else Color.parseColor("#$this")
  } catch (e: Exception) {
    return Color.WHITE
  }
}

/**
 * The default pattern uses 12-hour hh with no AM/PM marker, in the default time zone.
 */
fun Long.toDateFormat(format: String = "hh:mm:ss"): String =
  SimpleDateFormat(format, Locale("en")).format(Date(this))
