/*
 * Passes a chosen platform to the optional onSelect callback, then hides the picker by setting
 * visibleState to false, even when onSelect is null.
 */
package com.lormeren.video.business.save

import androidx.compose.runtime.MutableState

class SharePlatformSelectHandler(
    val onSelect: ((SharePlatform) -> Unit)?,
    val visibleState: MutableState<Boolean>
) : (SharePlatform) -> Unit {
    override fun invoke(platform: SharePlatform) {
        onSelect?.invoke(platform)
        visibleState.value = false
    }
}
