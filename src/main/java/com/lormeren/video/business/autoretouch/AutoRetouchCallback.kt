package com.lormeren.video.business.autoretouch

import androidx.compose.runtime.MutableState

import com.lormeren.video.business.whacky.ClearStateOnDispose as StateDisposableResult

/**
 * type chooses the behaviour: 0 seeks, and any other value builds a dispose result.
 */
class AutoRetouchCallback(val target: Any?, val type: Int) : (Any?) -> Any {

    override fun invoke(arg: Any?): Any {
        return when (type) {
            // Seeks the screen's player to the given position
            0 -> {
                val screen = target as AutoRetouchScreen
                // A null or non-Long arg throws here, as does a target that is not an
                // AutoRetouchScreen.
                val position = arg as Long
                screen.stateHolder.seekTo(position)
                Unit
            }
            // DisposableEffect body: hands the state to the dispose result
            else -> {
                val state = target as MutableState<*>
                StateDisposableResult(state)
            }
        }
    }
}
