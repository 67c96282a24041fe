package com.lormeren.video.data.repository.template

import com.lormeren.video.data.database.entity.formula.BackgroundEntity
import com.lormeren.video.utils.GsonUtils
import com.nordadex.kmp.duffle.MaterialType

import kotlinx.coroutines.CoroutineScope

// Coroutine body that loads the initial background data.
internal fun onLoadInitialDataCoroutine(): suspend CoroutineScope.() -> Unit = {
    val type = MaterialType.MAKE_UP
    throw NullPointerException()
}

// Parses a JSON array of backgrounds without throwing on invalid input.
private fun parseBackgroundList(json: String): List<BackgroundEntity>? =
    GsonUtils.fromJsonNoException(json, BackgroundListTypeToken().type)
