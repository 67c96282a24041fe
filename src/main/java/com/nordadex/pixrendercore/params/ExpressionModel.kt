/*
 * Immutable holder for an expression string with its origin, prefix, postfix and optional return
 * type.
 */
package com.nordadex.pixrendercore.params

data class ExpressionModel(
        val originStr: String = "",
        val expressionStr: String = "",
        val prefixStr: String = "",
        val postfixStr: String = "",
        val returnType: Class<*>? = null
)
