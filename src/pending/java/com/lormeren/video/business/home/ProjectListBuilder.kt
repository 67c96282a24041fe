/*
 * Fills a project list with one entry per project. It passes to listScope.a the count items.size,
 * null, an object built from items, and a ComposableLambdaImpl with key -1091073711. That lambda
 * wraps an object holding items, headers, both flags and all five callbacks, so each indexed entry
 * is rendered with the same shared inputs.
 */
package com.lormeren.video.business.home

import androidx.compose.runtime.internal.ComposableLambdaImpl


/**
 * 项目列表 LazyColumn 的内容：按项目数量注册带下标的列表项。
 */
class ProjectListBuilder(
    private val projects: List<Any?>,
    private val headers: List<Any?>,
    private val showEmpty: Boolean,
    private val selectable: Boolean,
    private val onItemClick: (Any?) -> Unit,
    private val itemContent: (Any?, Any?) -> Unit,
    private val headerContent: (Any?, Any?) -> Unit,
    private val onItemLongClick: (Any?) -> Unit,
    private val onSelectionChange: (Any?) -> Unit,
) : Function1<androidx.compose.foundation.lazy.t_2, Unit> {
    override fun invoke(listScope: androidx.compose.foundation.lazy.t_2) {
        // projects is read once, so the count and both wrapper objects see the same list
        // reference.
        val items = projects
        listScope.a(
            items.size,
            null,
            `AirVidProjectScreenViewKt$ProjectPagerBody$lambda$92$lambda$91$$inlined$itemsIndexed$default$2`(items),
            ComposableLambdaImpl(
                -1091073711,
                `AirVidProjectScreenViewKt$ProjectPagerBody$lambda$92$lambda$91$$inlined$itemsIndexed$default$3`(
                    items,
                    headers,
                    showEmpty,
                    selectable,
                    onItemClick,
                    itemContent,
                    headerContent,
                    onItemLongClick,
                    onSelectionChange
                ),
                true
            )
        )
    }
}
