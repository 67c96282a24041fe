package com.lormeren.video.business.editor

import androidx.compose.ui.unit.IntSize
import com.lormeren.video.basic.BasicScreen
import com.lormeren.video.business.enhance.guide.EnhanceType
import com.lormeren.video.business.ralmevel.RalmeVelEnhancePage

// Callback shared by two screens; kind 0 updates the trim track size, any other kind selects an enhance type.
class ScreenCallback(private val emitter: BasicScreen, private val kind: Int) : (Any?) -> Unit {

    override fun invoke(it: Any?) {
        when (kind) {
            0 -> {
                // Kind 0 needs a VideoStudioScreen emitter and an IntSize argument, or a
                // ClassCastException is thrown.
                val screen = emitter as VideoStudioScreen
                screen.trimState.updateTrackSize(it as IntSize)
            }
            else -> {
                // Other kinds need a RalmeVelEnhancePage emitter and an EnhanceType argument.
                val page = emitter as RalmeVelEnhancePage
                page.enhanceStateHolder.value.setSelectedType(it as EnhanceType)
            }
        }
    }
}
