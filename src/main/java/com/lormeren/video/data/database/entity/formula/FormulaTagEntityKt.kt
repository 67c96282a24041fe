/*
 * String constants naming the tables for formula tags and infos.
 */
package com.lormeren.video.data.database.entity.formula

const val FORMULA_ENTITY_TABLE_NAME = "formula_tag_entity"
const val FORMULA_INFO_TABLE_NAME = "formula_info_entity"
