package com.lormeren.video.data.database.entity.formula

import androidx.annotation.Keep

/**
 * A logo layer of a template page: an image placed on the page for a time span. Pages only copy
 * it (FormulaDetailBean.deepCopy).
 */
@Keep
data class Logo(
    val id: String? = null,
    val url: String? = null,
    var centerX: Float = 0f,
    var centerY: Float = 0f,
    var rotate: Float = 0f,
    var scale: Float = 1.0f,
    var layerIndex: Int = 0,
    val start: Int = 0,
    val end: Int = 0,
    val isPreset: Boolean = false
)
