/*
 * Copies the progress from each progress info into the wrapped Compose state.
 */
package com.lormeren.video.business.facetune

import androidx.compose.runtime.MutableState
import com.lormeren.video.basic.ProgressInfo

class ProgressValueSetter(private val state: MutableState<Int?>) : (ProgressInfo) -> Unit {
    override fun invoke(progressInfo: ProgressInfo) { state.value = progressInfo.progress }
}
