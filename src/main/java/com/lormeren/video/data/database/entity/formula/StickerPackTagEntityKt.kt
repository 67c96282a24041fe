/*
 * Table names for the sticker info and sticker pack entities.
 */
package com.lormeren.video.data.database.entity.formula

const val STICKER_INFO_TABLE_NAME = "sticker_info_entity"

const val STICKER_PACK_TABLE_NAME = "sticker_pack_entity"
