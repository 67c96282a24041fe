/*
 * Gson type token that carries the generic type for deserializing a list of frames.
 */
package com.lormeren.video.data.repository.template

import com.lormeren.video.data.database.entity.formula.FrameEntity
import com.google.gson.reflect.TypeToken

class FrameListTypeToken : TypeToken<List<FrameEntity>>()
