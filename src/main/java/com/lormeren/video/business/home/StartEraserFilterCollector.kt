/*
 * Forwards a value downstream only when it is true, so false values are dropped. A T that is not
 * Boolean throws ClassCastException at the cast.
 */
package com.lormeren.video.business.home

import kotlinx.coroutines.flow.FlowCollector

internal class StartEraserFilterCollector<T>(private val downstream: FlowCollector<T>) :
    FlowCollector<T> {
    override suspend fun emit(value: T) {
        if (value as Boolean) {
            downstream.emit(value)
        }
    }
}
