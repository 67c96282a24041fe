package com.lormeren.video.business.ralmevel

import com.lormeren.video.basic.BasicStateHolder
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The AI clip editor's tips state: whether a tip is visible, which tip it is (a string resource
 * id) and whether it has been shown. Leaving the editing tabs resets all three.
 */
class DeviceStateHolder : BasicStateHolder() {
    val tipsVisible = MutableStateFlow(false)
    var currentTips: Int? = null
    var tipsShown = false
}
