/*
 * Renders one body tune button in a lazy row by index: the tune at items[index] supplies the icon
 * and title, and it is highlighted when isSelect and disabled when isAsh for the current
 * buttonAllType.
 */
@file:Suppress("UNCHECKED_CAST")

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
    private val onShowTipsChange: Function1<BodyTuneEnum, Unit>,
    private val onButtonClick: Function1<BodyTuneEnum, Unit>
) {

    @Composable
    operator fun invoke(
        itemScope: LazyItemScope,
        index: Int
    ) {
        // The index must be valid for items, or the list lookup throws.
        val bodyTune = items[index]
        FunctionItem(
            titleResId = bodyTune.iconFont,
            textResId = bodyTune.title,
            hasBadge = false,
            isHighlighted = bodyTune.isSelect(buttonAllType),
            isDisabled = bodyTune.isAsh(buttonAllType),
            showIndicator = false,
            isCompact = false,
            showIndicatorOnly = false,
            onClick = remember(bodyTune, buttonAllType, onShowTipsChange, onButtonClick) {
                // Remembered on all four inputs, so the same click action object is reused until
                // one of them changes; the result is cast to a no-argument function, which is why
                // the file suppresses unchecked casts.
                BodyTuneSelectAction(
                    bodyTune,
                    buttonAllType,
                    onShowTipsChange,
                    onButtonClick
                )
            } as () -> Unit
        )
    }
}
