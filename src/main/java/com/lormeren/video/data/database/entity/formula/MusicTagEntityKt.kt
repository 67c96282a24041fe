/*
 * Table name constants for the music tag and music info entities.
 */
package com.lormeren.video.data.database.entity.formula

const val MUSIC_TAG_ENTITY_TABLE_NAME = "music_tag_entity"

const val MUSIC_INFO_ENTITY_TABLE_NAME = "music_info_entity"
