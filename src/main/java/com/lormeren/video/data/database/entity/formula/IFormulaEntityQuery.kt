/*
 * Declares a generic lookup that returns the entity for an id, or null.
 */
package com.lormeren.video.data.database.entity.formula

interface IFormulaEntityQuery<T> {

    fun loadById(id: String): T?
}
