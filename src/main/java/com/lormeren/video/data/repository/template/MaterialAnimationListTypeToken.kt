/*
 * Subclassing TypeToken captures List<MaterialAnimationEntity> as a full generic Type for Gson
 * deserialization.
 */
package com.lormeren.video.data.repository.template

import com.lormeren.video.data.database.entity.formula.MaterialAnimationEntity
import com.google.gson.reflect.TypeToken

class MaterialAnimationListTypeToken : TypeToken<List<MaterialAnimationEntity>>()
