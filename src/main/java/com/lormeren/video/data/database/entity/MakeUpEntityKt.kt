/*
 * Declares the makeup table name as a top-level compile-time string constant.
 */
package com.lormeren.video.data.database.entity

const val MAKE_UP_TABLE_NAME = "makeup_entity"
