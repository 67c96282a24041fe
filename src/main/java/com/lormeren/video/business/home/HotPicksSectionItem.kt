package com.lormeren.video.business.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import com.lormeren.video.business.facetune.FaceTuneScreenAction

class HotPicksSectionItem(
    val sections: List<HotPickSection>,
    val listState: LazyListState,
    val enabled: Boolean,
    val onSectionClick: (HotPickItem) -> Unit,
    val state: MutableState<Rect>
) : Function3<LazyItemScope, Composer, Int, Unit> {

    override operator fun invoke(
        itemScope: LazyItemScope,
        composer: Composer,
        changed: Int
    ) {
        // composer.skipToGroupEnd() is called only when (changed and 0x11) equals 16 and composer.skipping is true.
        // Otherwise the sections are built.
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val backgroundUtils = this.state.value
            composer.startReplaceableGroup(1622803367)
            val listState = this.listState
            val listStateChanged = composer.changed(listState)
            // Remembered retry action, recreated when the list state changes
            var action = composer.rememberedValue()
            // The stored action is reused unless listState changed or the stored value equals
            // Composer.Empty. This keeps one retry instance per list state.
            if (listStateChanged || action == Composer.Empty) {
                action = FaceTuneScreenAction(listState, 1)
                composer.updateRememberedValue(action)
            }
            // The cast holds because this group only ever stores the FaceTuneScreenAction created
            // above.
            val onRetry = action as Function0<Boolean>
            composer.endReplaceableGroup()
            val currentState = this.enabled
            val clickHandler = this.onSectionClick

            composeWith(composer, 0) { HotPickSections(sections, Modifier, backgroundUtils, onRetry, currentState, clickHandler) }
        }
    }
}
