/*
 * Forwards only true to the wrapped collector; each false emission is dropped, and downstream
 * never sees it.
 */
package com.lormeren.video.business.home

import kotlinx.coroutines.flow.FlowCollector

class HomeScreenOnCreate2FilterCollector(
    private val collector: FlowCollector<Boolean>
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) {
            collector.emit(value)
        }
    }
}
