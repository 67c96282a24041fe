/*
 * Dispatches on mode: mode 0 constrains an icon, a title and a red dot inside a
 * ConstraintSetScope, mode 1 only casts its argument, and any other mode returns a category item's
 * name; modes 0 and 1 return Unit.
 */
package com.lormeren.video.business.home

import androidx.compose.ui.text.input.TextFieldValue
import billing.model.EntranceCategoryConfigListData
import androidx.constraintlayout.compose.ConstraintSetScope
import com.lormeren.video.business.cutout.image.CutoutImageViewFactory

class HomeLayoutHandler(private val mode: Int) :
    Function1<Any, Any?> {
    override fun invoke(p1: Any): Any? {
        when (mode) {
            0 -> {
                val layoutRef = p1 as ConstraintSetScope
                // The ids "icon", "title" and "redDot" must match the layoutId values on the
                // composables, or these constraints attach to nothing.
                val iconRef = layoutRef.createRefFor("icon")
                val titleRef = layoutRef.createRefFor("title")
                val redDotRef = layoutRef.createRefFor("redDot")
                layoutRef.constrain(iconRef, IconTitleConstraints())
                layoutRef.constrain(
                    titleRef,
                    ConstraintLayoutConstrainer(iconRef, 0)
                )
                layoutRef.constrain(
                    redDotRef,
                    { CutoutImageViewFactory(iconRef, 1)(this) }
                )
            }

            1 -> {
                // This is a cast only: it throws if p1 is not a TextFieldValue and otherwise has
                // no effect.
                p1 as TextFieldValue
            }

            else -> {
                return (p1 as EntranceCategoryConfigListData.CategoryConfigItem).categoryName
            }
        }
        return Unit
    }


}
