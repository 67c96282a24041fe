/*
 * Text-change handler that accepts a query only up to 40 characters.
 */
package com.lormeren.video.business.home

import androidx.compose.runtime.MutableState

private class SearchTextLimiter(
    private val queryState: MutableState<String>
) : (String) -> Unit {
    override fun invoke(value: String) {
        // Longer input is dropped whole, not truncated, so a 41-character paste leaves the
        // previous query unchanged.
        if (value.length <= 40) {
            queryState.value = value
        }
    }
}
