/*
 * Writes false into the given Boolean state; the body never suspends.
 */
package com.lormeren.video.business.rmbg

import androidx.compose.runtime.MutableState

private suspend fun setCoverHidden(hideCover: MutableState<Boolean>) {
    hideCover.value = false
}
