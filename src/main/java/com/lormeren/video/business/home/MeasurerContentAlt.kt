/*
 * Same body as MeasurerContent: design-element creation on the measurer, then the caller's
 * content.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "MISSING_DEPENDENCY_SUPERCLASS")

package com.lormeren.video.business.home

import androidx.compose.runtime.Composable
import androidx.constraintlayout.compose.Measurer

/**
 * 原 [ConstraintLayout] 内联 `content` lambda（捕获 [measurer]）。
 */
@Composable
private fun MeasurerContentAlt(measurer: Measurer, content: @Composable () -> Unit) {
    // Order matters here: elements are created before content composes.
    measurer.createDesignElements()
    content()
}
