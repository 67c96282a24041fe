/*
 * Holds the hot pick items shown under one category, together with the category's title and
 * material ratio.
 */
package com.lormeren.video.business.home

data class HotPickSection(
    val categoryId: String,
    val title: String,
    val materialRatio: HotPickMaterialRatio,
    val items: List<HotPickItem>
)
