package com.lormeren.video.business.bodytune

import androidx.compose.foundation.lazy.t_2
import androidx.compose.runtime.internal.ComposableLambdaImpl

/**
 * 裝修列表行的內容
 */
class BodyTuneItemsRowContent(
    val items: List<BodyTuneEnum>,
    val uiState: BodyTuneButtonAllType,
    val onItemClick: (BodyTuneEnum) -> Unit,
    val onItemDoubleClick: (BodyTuneEnum) -> Unit
) : Function1<t_2, Unit> {
    /**
     * One entry is registered per element of items. The per-index content type and the item
     * content both read this same list, so they stay in step.
     */
    override fun invoke(scope: t_2) {
        val defaultContentType =
            `BodyTuneScreenViewKt$BodyTuneScreenView$2$1$12$1$1$invoke$$inlined$items$default$1`.INSTANCE
        val list = items
        val size = list.size
        val contentTypeByIndex =
            `BodyTuneScreenViewKt$BodyTuneScreenView$2$1$12$1$1$invoke$$inlined$items$default$3`(
                defaultContentType,
                list
            )
        val itemContent =
            `BodyTuneScreenViewKt$BodyTuneScreenView$2$1$12$1$1$invoke$$inlined$items$default$4`(
                list,
                uiState,
                onItemClick,
                onItemDoubleClick
            )
        // size is read once per invoke, so a list of three registers exactly three entries, and an
        // empty list registers none.
        scope.a(size, null, contentTypeByIndex, ComposableLambdaImpl(-632812321, itemContent, true))
    }
}
