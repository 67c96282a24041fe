package com.lormeren.video.data.repository.enhance

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Sets [value] without suspending, so it can be called from catch blocks and callbacks alike.
 */
internal fun <T> MutableStateFlow<T>.emitSafely(value: T) {
    this.value = value
}
