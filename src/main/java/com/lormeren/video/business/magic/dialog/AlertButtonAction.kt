package com.lormeren.video.business.magic.dialog

import androidx.compose.runtime.MutableState

/**
 * The button of AlertCardContent: on the first page (index 0) it moves the pager to the second
 * page; on the second page it confirms.
 */
class AlertButtonAction(
    private val onConfirm: () -> Unit,
    private val pageIndex: MutableState<Int>
) : () -> Unit {
    override fun invoke() {
        if (pageIndex.value == 0) {
            pageIndex.value = 1
        } else {
            onConfirm()
        }
    }
}
