/*
 * Gives Gson the element type for parsing a JSON list of filter tags.
 */
package com.lormeren.video.data.repository.template

import com.lormeren.video.data.database.entity.formula.FilterTagEntity
import com.google.gson.reflect.TypeToken

class FilterTagListToken : TypeToken<List<FilterTagEntity>>()
