package com.lormeren.video.business.magic.dialog

import androidx.compose.runtime.MutableState

/** The pager's page callback in AlertCardContent: stores the page the pager reports. */
class PageIndexUpdater(private val pageIndex: MutableState<Int>) : (Int) -> Unit {
    override fun invoke(page: Int) {
        pageIndex.value = page
    }
}
