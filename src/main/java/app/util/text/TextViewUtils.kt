/*
 * Holds two inline helpers. One builds text, then suffix, then endChar: ("ab", '!', "cd") gives
 * "abcd!". The other returns a TextView's context after Kotlin intrinsic null checks, which throw
 * naming the given expression and parameter.
 */
package app.util.text

import android.content.Context
import android.widget.TextView
import kotlin.jvm.internal.Intrinsics

object TextViewUtils {
    // 依次拼接 text、suffix 和 endChar
    @JvmStatic
    inline fun concatWithSuffix(text: String, endChar: Char, suffix: String): String {
        return StringBuilder(text).append(suffix).append(endChar).toString()
    }

    // 获取 context，并以给定的表达式描述和参数名做非空校验
    @JvmStatic
    inline fun TextView.requireContext(expression: String, parameterName: String): Context {
        val context = this.context
        Intrinsics.checkNotNullExpressionValue(context, expression)
        Intrinsics.checkNotNullParameter(context, parameterName)
        return context
    }
}
