package com.lormeren.video.business.editor.tab.body

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State as U0_2
import androidx.compose.runtime.remember
import com.lormeren.video.business.bodytune.BodyTuneButtonAllType
import com.lormeren.video.business.bodytune.BodyTuneEnum
import com.lormeren.video.business.editor.BaseEditStudioStateHolder

/**
 * Content of a single body tune entry in the list.
 */
class BodyTuneItemContent(
    private val items: List<Any?>,
    private val buttonAllType: U0_2<BodyTuneButtonAllType>,
    private val studioStateHolder: BaseEditStudioStateHolder,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // Every item must be a BodyTuneEnum, or this cast throws.
        val bodyTune = items[index] as BodyTuneEnum
        // Both select and effect read buttonAllType.value, so changing it restyles every item.
        // The selected part is drawn highlighted (enabled) and a greyed-out part dimmed (selected).
        SelectableTabItem(
            index = bodyTune.iconFont,
            count = bodyTune.title,
            enabled = bodyTune.isSelect(buttonAllType.value),
            selected = bodyTune.isAsh(buttonAllType.value),
            onClick = remember(bodyTune, buttonAllType, studioStateHolder) {
                // Rebuilt only when bodyTune, buttonAllType or studioStateHolder changes;
                // otherwise recompositions reuse the same action.
                BodyTuneTipAction(bodyTune, studioStateHolder, buttonAllType) as () -> Unit
            },
        )
    }
}
