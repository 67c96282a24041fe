/*
 * A Drawable that renders a font-icon string as a filled path. The text size is set to the bounds
 * height and the path is centred in the bounds. The typeface comes from a theme attribute and is
 * cached per asset path in a map private to this class. The text colour follows textColor through
 * state changes. Each draw applies the drawable alpha and either the explicit colour filter or the
 * tint filter built from the tint list and mode. Nothing draws until setIconText has been called.
 */
package com.renvozo.library.mtsubxml.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.TextPaint
import android.util.TypedValue
import com.renvozo.library.mtsubxml.R

/**
 * 支持 iconfont 字体图标的 Drawable。
 * <p>
 * 通过字符串文本方式渲染字体图标，支持颜色状态列表（ColorStateList）、透明度与颜色滤镜等特性。
 *
 * @property context 当前上下文，用于读取主题中的字体路径并加载字体
 */
class IconTextDrawable(private val context: Context?) : Drawable() {
    /**
     * -0x1000000 is 0xFF000000, opaque black.
     */
    var textColor: ColorStateList = ColorStateList.valueOf(-0x1000000)

    private val textPaint: TextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)

    /** 文本边框缓存 */
    private val textBounds: RectF = RectF()

    /** 文本 Path 缓存 */
    private val textPath: Path = Path()

    /** Drawable 透明度 */
    private var alpha: Int = 0xFF

    /** Tint 颜色过滤器 */
    private var tintFilter: PorterDuffColorFilter? = null

    /** 自定义颜色过滤器 */
    private var colorFilter: ColorFilter? = null

    /** Tint 颜色列表 */
    private var tintList: ColorStateList? = null

    /** Tint 模式（默认 SRC_IN） */
    private var tintMode: PorterDuff.Mode = PorterDuff.Mode.SRC_IN

    /** 字体图标内容（如 Unicode 字符串） */
    private var iconText: String? = null

    /** 固有宽度 */
    var iconWidth: Int = -1

    /** 固有高度 */
    var iconHeight: Int = -1

    init {
        textPaint.style = Paint.Style.FILL
        textPaint.textAlign = Paint.Align.CENTER
        textPaint.isUnderlineText = false
        textPaint.isAntiAlias = true
    }

    /**
     * 对齐文本 Path 居中到指定区域
     * @param bounds 需要对齐的目标区域
     */
    private fun alignPathToCenter(bounds: Rect) {
        // Moves the path so the centre of its measured box lands on the centre of the bounds.
        // Example: bounds 0 to 48 and a text box with left 2 and width 40 give dx = 24 - 20 - 2 =
        // 2.
        val centerX = bounds.exactCenterX() - textBounds.width() / 2 - textBounds.left
        val centerY = bounds.exactCenterY() - textBounds.height() / 2 - textBounds.top
        textPath.offset(centerX, centerY)
    }

    /**
     * 设置字体图标内容（如 Unicode 字符串）
     * @param iconText 字体图标字符串
     */
    fun setIconText(iconText: String) {
        this.iconText = iconText
        val font = TypedValue()
        // With a null context or no font attribute, the paint keeps its current typeface, but the
        // icon text is still stored and the drawable redrawn.
        if (context != null) {
            context.theme?.resolveAttribute(R.attr.subs_mtsub_iconfont_name, font, true)
            val fontPath = font.string
            if (fontPath != null) {
                // 缓存 Typeface，避免重复 IO 加载
                val typeface = TypefaceCache.typefaces.getOrPut(fontPath.toString()) {
                    Typeface.createFromAsset(context.assets, fontPath.toString())
                }
                textPaint.setTypeface(typeface)
            }
        }
        invalidateSelf()
    }

    /**
     * 根据当前状态更新文本颜色
     */
    fun updateTextColor() {
        // Falls back to the default colour for unmatched states. Color.rgb drops the alpha, so the
        // paint colour is opaque and transparency comes only from the drawable alpha applied in
        // draw.
        val colorForState = textColor.getColorForState(getState(), textColor.defaultColor)
        val color = Color.rgb(
            Color.red(colorForState),
            Color.green(colorForState),
            Color.blue(colorForState)
        )
        var invalidate = false

        if (color != textPaint.color) {
            textPaint.color = color
            invalidate = true
        }

        val alpha = Color.alpha(colorForState)

        if (invalidate) {
            invalidateSelf()
        }
    }

    override fun clearColorFilter() {
        colorFilter = null
        invalidateSelf()
    }

    /**
     * 创建 Tint 颜色过滤器
     */
    private fun createTintFilter(
        tint: ColorStateList?,
        tintMode: PorterDuff.Mode?
    ): PorterDuffColorFilter? {
        if (tint == null || tintMode == null) {
            return null
        }
        // A state with no match in the tint list yields a transparent tint colour.
        return PorterDuffColorFilter(tint.getColorForState(getState(), Color.TRANSPARENT), tintMode)
    }

    /** 绘制字体图标 */
    override fun draw(canvas: Canvas) {
        val bounds: Rect = bounds

        if (iconText != null && bounds.width() > 0 && bounds.height() > 0) {
            // getTextPath places the baseline at the bounds height, and computeBounds then
            // measures the real glyph box for centring.
            textPaint.textSize = bounds.height().toFloat()
            textPaint.getTextPath(
                iconText.toString(),
                0,
                iconText.toString().length,
                0f,
                bounds.height().toFloat(),
                textPath
            )

            textPath.computeBounds(textBounds, true)

            alignPathToCenter(bounds)

            textPath.close()

            textPaint.alpha = alpha
            // An explicit colour filter takes precedence over the tint filter.
            textPaint.colorFilter = if (colorFilter != null) colorFilter else tintFilter

            canvas.drawPath(textPath, textPaint)
        }
    }

    override fun getAlpha(): Int {
        return alpha
    }

    override fun getIntrinsicHeight(): Int {
        return iconHeight
    }

    override fun getIntrinsicWidth(): Int {
        return iconWidth
    }

    /** 返回当前透明度模式 */
    override fun getOpacity(): Int {
        // getColorFilter reflects the filter assigned by the last draw. Example: alpha 128 with no
        // filters returns TRANSLUCENT.
        if (tintFilter == null && textPaint.getColorFilter() == null) {
            if (alpha == 0) {
                return PixelFormat.TRANSPARENT
            } else if (alpha == 0xFF) {
                return PixelFormat.OPAQUE
            }
        }
        return PixelFormat.TRANSLUCENT
    }

    override fun isStateful(): Boolean {
        // Always true, so the framework delivers every state change to onStateChange.
        return true
    }

    override fun onBoundsChange(bounds: Rect) {
        alignPathToCenter(bounds)
        textPath.close()
        super.onBoundsChange(bounds)
    }

    override fun onStateChange(state: IntArray): Boolean {
        var changed = false

        // A stateful textColor reports a change even when the resolved colour is the same.
        if (textColor.isStateful()) {
            updateTextColor()
            changed = true
        }

        val tintList = this.tintList
        if (tintList != null) {
            tintFilter = createTintFilter(tintList, tintMode)
            invalidateSelf()
            return true
        } else {
            return changed
        }
    }

    override fun setAlpha(alpha: Int) {
        textPaint.setAlpha(alpha)
        this.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        this.colorFilter = colorFilter
        invalidateSelf()
    }

    override fun setState(stateSet: IntArray): Boolean {
        // Also returns true whenever a stateful colour or any filter exists, so callers treat
        // those state sets as changes.
        return super.setState(stateSet) || textColor.isStateful() || colorFilter != null || tintFilter != null
    }

    override fun setTintList(tintList: ColorStateList?) {
        this.tintList = tintList
        tintFilter = createTintFilter(tintList, tintMode)
        invalidateSelf()
    }

    override fun setTintMode(tintMode: PorterDuff.Mode?) {
        // A null mode is ignored and the previous mode stays in effect.
        if (tintMode == null) return
        this.tintMode = tintMode
        tintFilter = createTintFilter(tintList, tintMode)
        invalidateSelf()
    }

    /**
     * Typeface 缓存工具类
     */
    private object TypefaceCache {
        val typefaces: HashMap<String, Typeface> = hashMapOf()
    }
}
