/*
 * Text view whose typeface comes from the font asset path named by the theme attribute
 * dukpay_font_name. Loaded typefaces are kept in a process-wide map keyed by that path, so each
 * asset is read once and then shared by all instances. If the theme does not resolve the attribute
 * to a string, the default typeface stays. On API 33 and above, the top padding is set to zero.
 */
package com.renvozo.iab.googlepay.internal.dukpay

import com.renvozo.iab.googlepay.internal.R
import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import java.util.HashMap

class DukpayFontIconView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
) : AppCompatTextView(context, attrs) {
    init {
        val typedValue = TypedValue()
        context.theme.resolveAttribute(R.attr.dukpay_font_name, typedValue, true)
        typedValue.string
            ?.toString()
            ?.let { fontName ->
                val typeface = FontCache.typefaceCache.getOrPut(fontName) {
                    Typeface.createFromAsset(context.assets, fontName)
                }
                setTypeface(typeface)
            }

        if (Build.VERSION.SDK_INT >= 33) {
            // Top padding is cleared on API 33 and above.
            setPadding(paddingLeft, 0, paddingRight, paddingBottom)
        }
    }

    object FontCache {
        @JvmField
        val typefaceCache: HashMap<String, Typeface> = HashMap()
    }
}
