/*
 * Holds the table name constant for frame entities.
 */
package com.lormeren.video.data.database.entity.formula

const val FRAME_TABLE_NAME = "frame_entity"
