package com.lormeren.video.business.rmbg

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

internal class RemoveBgProgressCollector<T>(
    private val progressIndex: Ref.IntRef,
    private val holder: RemoveBgStateHolder,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Each tick advances the progress by one, never past 66.
        progressIndex.element =
            (progressIndex.element + 1).coerceAtMost(66)
        // From 65, two more ticks both publish 66; the emitted value itself is ignored.
        holder._removeBgProgress.value = progressIndex.element
    }
}
