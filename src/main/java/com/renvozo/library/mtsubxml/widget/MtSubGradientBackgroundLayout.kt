/*
 * Gives a ConstraintLayout a background drawable chosen by whether a color resolves. The color
 * comes from styled attributes, given directly or as a theme attribute reference. If it resolves
 * and a primary background resource exists, that resource is used; otherwise the default resource
 * is used. init reads the attributes once and applies the background, and applyBackground can be
 * called again with another themed context to re-resolve a theme attribute color. Any error thrown
 * while reading or applying in init is swallowed, leaving the background as it was.
 */
package com.renvozo.library.mtsubxml.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.renvozo.library.mtsubxml.AttrIds

open class MtSubGradientBackgroundLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, 0) {

    private companion object {
        private const val DEFAULT_VALUE = 0

        // Marks a color that is unset or could not be resolved from the theme
        private const val UNRESOLVED_COLOR = 256
    }

    /**
     * Holds a directly given color. It is read only when no theme attribute reference was found.
     */
    @ColorInt
    private var solidColor: Int = UNRESOLVED_COLOR

    @AttrRes
    private var colorAttrRes = 0

    @DrawableRes
    private var defaultBackgroundResId = 0

    @DrawableRes
    private var backgroundResId = 0

    @DrawableRes
    var realBackgroundResourceId = 0

    init {
        if (attrs != null) {
            try {
                val typedArray = context.obtainStyledAttributes(attrs, AttrIds.tabAttrs)
                try {
                    // A TYPE_ATTRIBUTE value at index 2 means the color was written as a theme
                    // attribute reference, and its data is that attribute's id. Any other value
                    // type keeps colorAttrRes at 0.
                    colorAttrRes =
                        typedArray.peekValue(2)?.let { peek -> if (peek.type == TypedValue.TYPE_ATTRIBUTE) peek.data else DEFAULT_VALUE }
                            ?: DEFAULT_VALUE
                    // The color is read directly only when no attribute reference exists, with
                    // UNRESOLVED_COLOR as the fallback.
                    solidColor = if (colorAttrRes == DEFAULT_VALUE) typedArray.getColor(2, UNRESOLVED_COLOR) else UNRESOLVED_COLOR
                    defaultBackgroundResId = typedArray.getResourceId(0, DEFAULT_VALUE)
                    backgroundResId = typedArray.getResourceId(1, DEFAULT_VALUE)
                } finally {
                    // Recycled in finally so the TypedArray is released even when a read throws.
                    typedArray.recycle()
                }

                applyBackground(context)
            } catch (e: Throwable) {
            }
        }
    }

    /**
     * Resolves the color against themeContext each call, so the result can change with the theme
     * passed in. The color only decides which drawable resource is used; it is never drawn itself.
     */
    fun applyBackground(themeContext: Context) {
        @ColorInt
        val color: Int = if (colorAttrRes == DEFAULT_VALUE) {
            solidColor
        } else {
            val typedValue = TypedValue()
            if (!themeContext.theme.resolveAttribute(colorAttrRes, typedValue, true)) {
                UNRESOLVED_COLOR
            } else {
                // When the attribute points at a color resource, ContextCompat.getColor is
                // preferred, falling back to the raw data if that throws. Otherwise the raw data
                // is the color.
                typedValue.resourceId
                    .takeIf { resId -> resId != DEFAULT_VALUE }
                    ?.let { resId ->
                        runCatching {
                            ContextCompat.getColor(themeContext, resId)
                        }.getOrDefault(typedValue.data)
                    }
                    ?: typedValue.data
            }
        }

        // For example, a resolved color and a nonzero backgroundResId choose backgroundResId. An
        // unresolved color, or a backgroundResId of 0, falls back to defaultBackgroundResId.
        val targetBackgroundResId = (backgroundResId.takeUnless {
            it == DEFAULT_VALUE || UNRESOLVED_COLOR == color
        } ?: defaultBackgroundResId).also {
            realBackgroundResourceId = it
        }

        // A chosen id of 0 sets background to null, clearing whatever background the view had.
        background = targetBackgroundResId.takeUnless { DEFAULT_VALUE == it }
            ?.let { ContextCompat.getDrawable(themeContext, it) }
    }
}
