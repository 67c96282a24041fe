/*
 * Gson type token describing a nullable list of nullable TextTemplateTagEntity, used when parsing
 * tag JSON.
 */
package com.lormeren.video.data.repository.template

import com.lormeren.video.data.database.entity.formula.TextTemplateTagEntity
import com.google.gson.reflect.TypeToken

class TextTemplateTagListTypeToken :
    TypeToken<List<TextTemplateTagEntity?>?>()
