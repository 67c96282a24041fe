/*
 * Selects between two behaviours by stringId. With 0 it only checks that the argument is a String
 * and returns Unit. Otherwise it returns the categoryName of a VisibleTab argument's category.
 */
package com.lormeren.video.business.magic.replace

import com.renvozo.library.mtsubxml.ui.VipSubVisibleTab as VisibleTab

class ReplaceStringOrSubscriptionLambda(val stringId: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        when (stringId) {
            0 -> {
                value as String
                return Unit
            }
            else -> {
                val tab = value as VisibleTab
                return tab.category.categoryName
            }
        }
    }
}
