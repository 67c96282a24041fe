package com.lormeren.video.business.bodytune

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.lormeren.video.composable.FunctionItem

/**
 * LazyRow 中单个 body tune 按钮的内容
 */
class BodyTuneItemContent(
    private val items: List<BodyTuneEnum>,
    private val buttonAllType: BodyTuneButtonAllType,
    private val onShowTipsChange: Function1<Boolean, Unit>,
    private val onButtonClick: Function1<BodyTuneEnum, Unit>
) {

    /**
     * Called once per row slot, with index running over the list given to the row.
     */
    @Composable
    operator fun invoke(
        itemScope: LazyItemScope,
        index: Int
    ) {
        // index comes from the lazy row and must stay below items.size.
        val bodyTune = items[index]
        FunctionItem(
            iconText = bodyTune.iconFont,
            tips = bodyTune.title,
            isUpdate = false,
            isSelected = bodyTune.isSelect(buttonAllType),
            isGray = bodyTune.isAsh(buttonAllType),
            isNeedShowSceneBtns = false,
            isVip = false,
            isShowTip = false,
            onClick = remember(bodyTune, buttonAllType, onShowTipsChange, onButtonClick) {
                // Remembered on all four inputs, so FunctionItem gets the same click object across
                // recompositions until one of them changes.
                BodyTuneSelectAction(
                    bodyTune = bodyTune,
                    buttonAllType = buttonAllType,
                    onShowTipsChange = onShowTipsChange,
                    onButtonClick = onButtonClick
                )
            }
        )
    }
}
