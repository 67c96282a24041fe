/*
 * Table name constant for the material animation entity's database table.
 */
package com.lormeren.video.data.database.entity.formula

const val MATERIAL_ANIMATION_TABLE_NAME = "material_animation_entity"
