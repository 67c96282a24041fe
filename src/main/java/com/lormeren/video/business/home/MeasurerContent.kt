/*
 * Composes content only after the measurer has created its design elements.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "MISSING_DEPENDENCY_SUPERCLASS")

package com.lormeren.video.business.home

import androidx.compose.runtime.Composable
import androidx.constraintlayout.compose.Measurer

/**
 * [ConstraintLayout] 内联 `content` lambda（捕获 [measurer]）。
 */
@Composable
private fun MeasurerContent(measurer: Measurer, content: @Composable () -> Unit) {
    // Must come before content() so that this creation runs first on each composition.
    measurer.createDesignElements()
    content()
}
