/*
 * Kind 0 only checks that the argument is a Boolean and returns Unit; any other kind returns a
 * tab's category name.
 */
package com.lormeren.video.dialog

import com.renvozo.library.mtsubxml.ui.VipSubVisibleTab as VisibleTab

class CallbackAdapter(private val kind: Int) : (Any?) -> Any {
    override fun invoke(p1: Any?): Any = when (kind) {
        0 -> {
            p1 as Boolean
            Unit
        }
        else -> {
            // Arguments of the wrong type throw ClassCastException.
            p1 as VisibleTab
            p1.category.categoryName
        }
    }
}
