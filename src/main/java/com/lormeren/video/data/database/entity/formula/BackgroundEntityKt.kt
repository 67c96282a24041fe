/*
 * Holds the background table name in a Java facade class named BackgroundEntityKt.
 */
@file:JvmName("BackgroundEntityKt")

package com.lormeren.video.data.database.entity.formula

const val TEMPLATE_BACKGROUND_TABLE_NAME = "template_background_entity"
