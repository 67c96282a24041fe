/*
 * One Function0 serving two callers, chosen by kind. Kind 0 fetches the PageStateHolder view model
 * for the EnhancePage. Any other kind triggers export on the watermark screen and returns Unit.
 */
package com.lormeren.video.business.editor.tab.enhance

import androidx.lifecycle.ViewModelProvider

import com.lormeren.video.basic.BasicScreen
import com.lormeren.video.business.editor.PageStateHolder
import com.lormeren.video.business.rmwatermark.video.VideoRemoveWatermarkScreen

class EnhancePageStateLambda(
    val controller: BasicScreen,
    val kind: Int
) : Function0<Any> {

    override fun invoke(): Any {
        when (kind) {
            0 -> {
                // The page state is shared through the parent fragment's view model store
                val fragment = (controller as EnhancePage).requireParentFragment()
                // requireParentFragment throws IllegalStateException when the page is not attached
                // to a parent fragment, so kind 0 must only run while the page is nested.
                return ViewModelProvider(fragment).get(
                    PageStateHolder::class.java
                )
            }
            else -> {
                val screen = controller as VideoRemoveWatermarkScreen
                screen.stateHolder.export()
                return Unit
            }
        }
    }
}
