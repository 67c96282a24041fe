package app.pricing

import android.content.Context
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.DimenRes
import androidx.annotation.StringRes
import appcontext.AppContextHolder

/**
 * 资源读取工具类。
 *
 * 功能：
 * - 读取主题属性（如颜色值、样式）
 * - 读取尺寸属性（如圆角半径）
 * - 提供 Context 级的资源安全访问
 */
object ResourceHelper {
    /**
     * 从主题属性中安全读取尺寸值。
     *
     * 用于从自定义 Theme 中读取适配后的尺寸属性。
     *
     * @param context 上下文
     * @param attrRes 属性 ID（定义在 attrs.xml 中）
     * @param dimenRes 默认尺寸资源 ID（当属性未定义时回退）
     * @return 尺寸值（像素）
     */
    fun getDimensionAttr(context: Context, @AttrRes attrRes: Int, @DimenRes dimenRes: Int): Int {
        // Recycling in finally releases the TypedArray even if reading throws. The fallback
        // dimension is read first, so dimenRes must exist even when the attribute is set.
        val ta = context.obtainStyledAttributes(intArrayOf(attrRes))
        return try {
            ta.getDimensionPixelSize(
                0,
                context.resources.getDimensionPixelSize(dimenRes)
            )
        } finally {
            ta.recycle()
        }
    }

    /**
     * 从当前主题中解析属性值（整型）。
     *
     * 用于在代码中读取主题色、布尔开关等。
     *
     * @param context 上下文
     * @param attr 要解析的属性资源 ID
     * @return 属性的整型 data 值
     */
    fun resolveThemeData(context: Context, @AttrRes attr: Int): Int {
        val typedValue = TypedValue()
        // The boolean result is ignored. An unresolved attribute leaves data at its initial 0.
        // References are followed.
        context.theme.resolveAttribute(attr, typedValue, true)
        return typedValue.data
    }

    /**
     * 通过 ApplicationContext 安全获取字符串资源。
     * 在 SDK 未初始化等边缘场景下不会崩溃。
     *
     * @param resId 字符串资源 ID
     * @return 对应字符串，若 Context 为 null 则返回 "null"
     */
    fun getStringResource(@StringRes resId: Int): String {
        // getString still throws for an invalid id when a context exists.
        return AppContextHolder.appContext?.resources?.getString(resId).toString()
    }


}
