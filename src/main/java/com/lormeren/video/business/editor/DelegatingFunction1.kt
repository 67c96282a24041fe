/*
 * Adapts one of two single-argument actions to a plain (Any?) -> Unit chosen by kind: kind 0
 * passes the value to a stored EditorTab callback, and any other kind treats the target as a
 * HomeScreen and starts play from a hot-pick item.
 */
package com.lormeren.video.business.editor

import com.lormeren.video.business.home.HomeScreen
import com.lormeren.video.business.home.HotPickItem

class DelegatingFunction1(private val target: Any, private val kind: Int) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val callback = target as (EditorTab) -> Unit
                callback(value as EditorTab)
            }
            else -> {
                val target = target as HomeScreen
                val selectedItem = value as HotPickItem
                // Load-failure placeholder items are ignored, so neither the click tracking nor
                // the play start runs for them.
                if (selectedItem.isLoadFailurePlaceholder) {
                    return
                }
                target.homeScreenStateHolder.trackDayuHomeIconClick(
                    "function_icon",
                    "meme",
                    selectedItem.id
                )
                target.startWhackyPlayFromHotPick(selectedItem)
            }
        }
    }
}
