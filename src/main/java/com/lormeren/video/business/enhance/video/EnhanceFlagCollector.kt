/*
 * Turns a stream of bottom tab modes into Booleans, emitting true downstream only when the mode is
 * Enhance.
 */
package com.lormeren.video.business.enhance.video

import kotlinx.coroutines.flow.FlowCollector

class EnhanceFlagCollector<T>(val downstream: FlowCollector<Boolean>) :
    FlowCollector<T> {
    override suspend fun emit(value: T) {
        value as VideoEnhanceStateHolder.BottomTabMode
        downstream
            .emit(value == VideoEnhanceStateHolder.BottomTabMode.Enhance)
    }
}
