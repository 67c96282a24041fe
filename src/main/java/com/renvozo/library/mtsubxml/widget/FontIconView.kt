/*
 * A text view that shows font icons as ordinary text in a typeface named by a theme attribute. The
 * typeface is loaded from assets at construction and kept in a map keyed by asset path that all
 * instances share. A failed load logs the error and falls back to the default typeface without
 * caching it, so the next instance tries the asset again. On API 33 and above the top padding is
 * also cleared.
 */
package com.renvozo.library.mtsubxml.widget

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import app.analytics.Logger2
import com.renvozo.library.mtsubxml.R

/**
 * 字体图标视图：直接使用 TextView，通过文本内容渲染字体图标
 */
class FontIconView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    init {
        // 从主题 attr 读取字体路径并设置字体
        loadTypeface(context)
    }

    private fun loadTypeface(context: Context) {
        val font = TypedValue()
        context.theme.resolveAttribute(R.attr.subs_mtsub_iconfont_name, font, true)
        // If the theme attribute resolves to no string, the view keeps its inherited typeface;
        // only the padding step below still runs.
        font.string?.also {
            var typeface = TypefaceCache.typefaces[it.toString()]
            if (typeface == null) {
                // 从 assets 加载字体，失败时使用默认字体（不缓存）
                typeface = try {
                    Typeface.createFromAsset(context.assets, it.toString()).also { loaded ->
                        TypefaceCache.typefaces[it.toString()] = loaded
                    }
                } catch (e: Exception) {
                    Logger2.log("FontIconView", "Font asset not found: $it. Using default font.")
                    Typeface.DEFAULT
                }
            }
            setTypeface(typeface ?: Typeface.DEFAULT)
        }

        // Android 13 (API 33) 及以上版本去掉顶部 padding
        if (Build.VERSION.SDK_INT >= 33) {
            setPadding(paddingLeft, 0, paddingRight, paddingBottom)
        }
    }

    /**
     * Entries are added per asset path and never removed, so each font file is read at most once,
     * counting only successful loads.
     */
    private object TypefaceCache {
        val typefaces = hashMapOf<String, Typeface>()
    }
}
