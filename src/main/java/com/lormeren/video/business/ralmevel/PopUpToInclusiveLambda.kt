/*
 * Function object whose kind 0 marks a navigation popUpTo as inclusive; other kinds only check for
 * a Boolean.
 */
package com.lormeren.video.business.ralmevel

import androidx.navigation.PopUpToBuilder

class PopUpToInclusiveLambda(private val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? =
        when (kind) {
            0 -> p1.run { this as PopUpToBuilder; inclusive = true }
            else -> {
                p1 as Boolean
                Unit
            }
        }
}
