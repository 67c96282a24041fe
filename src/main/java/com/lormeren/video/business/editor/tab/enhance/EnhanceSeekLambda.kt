/*
 * A one-argument callback chosen by kind. Kind 0 treats value as an EnhanceType and stores it as
 * the page's selected type. Any other kind treats value as a Long position and seeks the watermark
 * screen to it.
 */
package com.lormeren.video.business.editor.tab.enhance

import com.lormeren.video.basic.BasicScreen
import com.lormeren.video.business.enhance.guide.EnhanceType
import com.lormeren.video.business.rmwatermark.video.VideoRemoveWatermarkScreen

class EnhanceSeekLambda(
    val controller: BasicScreen,
    val kind: Int
) : Function1<Any?, Any> {

    override fun invoke(value: Any?): Any {
        when (kind) {
            0 -> {
                val page = controller as EnhancePage
                EnhancePage.getEnhanceStateHolder(page).setSelectedType(value as EnhanceType)
                return Unit
            }
            else -> {
                val screen = controller as VideoRemoveWatermarkScreen
                screen.stateHolder.seekTo(value as Long)
                return Unit
            }
        }
    }
}
