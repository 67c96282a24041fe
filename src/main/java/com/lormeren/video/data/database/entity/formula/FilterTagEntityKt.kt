/*
 * Table names shared by the tag and item @Entity annotations.
 */
@file:JvmName("FilterTagEntityKt")

package com.lormeren.video.data.database.entity.formula

const val FILTER_TAG_ENTITY_TABLE_NAME = "filter_tag_entity"
const val FILTER_INFO_ENTITY_TABLE_NAME = "filter_info_entity"
