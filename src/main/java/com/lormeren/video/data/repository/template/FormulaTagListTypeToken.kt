/*
 * Supplies Gson with the full generic type of a list of formula tags, which a plain List class
 * cannot carry.
 */
package com.lormeren.video.data.repository.template

import com.lormeren.video.data.database.entity.formula.FormulaTagEntity
import com.google.gson.reflect.TypeToken

internal class FormulaTagListTypeToken : TypeToken<List<FormulaTagEntity>>()
