/*
 * Opens the more-action bottom sheet for a project. It stores the item as selected, switches the
 * sheet content to MORE_ACTION and sets the sheet to Expanded.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package com.lormeren.video.business.home

import androidx.compose.material3.ExperimentalMaterial3Api

import androidx.compose.material3.SheetValue


/**
 * 处理“更多操作”点击，打开底部 sheet。
 */
class MoreActionClickHandler(
    private val selectedItem: androidx.compose.runtime.MutableState<HomeProjectItemData?>,
    private val sheetContentType: androidx.compose.runtime.MutableState<HomeSheetContentType>,
    private val sheetValue: androidx.compose.runtime.MutableState<SheetValue>
) : Function1<HomeProjectItemData, Unit> {
    /**
     * Any earlier selection is replaced without a check, so a later call points the sheet at the
     * new item.
     */
    override fun invoke(item: HomeProjectItemData) {
        selectedItem.value = item
        sheetContentType.value = HomeSheetContentType.MORE_ACTION
        sheetValue.value = SheetValue.Expanded
    }
}
