/*
 * Pairs a fragment tag with the BaseBottomSubFragment class created for it.
 */
package com.nordadex.uikit.fragment

data class Function(
        val tag: String, val fgClazz: Class<out BaseBottomSubFragment>
)
