package com.lormeren.video.data.repository.template

import com.lormeren.video.data.database.entity.formula.BackgroundEntity
import com.google.gson.reflect.TypeToken

// Gson type of a list of backgrounds.
class BackgroundListTypeToken : TypeToken<List<BackgroundEntity>>()
