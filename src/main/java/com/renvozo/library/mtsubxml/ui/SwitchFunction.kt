/*
 * Behavior depends on type. Type 0 returns the CategoryData's category_type as a string. Any other
 * value casts the argument to ScreenConfig and returns Unit.
 */
package com.renvozo.library.mtsubxml.ui

import billing.model.CategoriesData
import com.nordadex.androidx.navigation.fragment.screen.ScreenConfig

class SwitchFunction(val type: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return when (type) {
            // A null argument, or one of another type, makes the cast in either branch throw.
            0 -> (p1 as CategoriesData.CategoryData).category_type.toString()
            else -> {
                p1 as ScreenConfig
                Unit
            }
        }
    }
}
