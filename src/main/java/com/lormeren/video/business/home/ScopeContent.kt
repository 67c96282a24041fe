/*
 * Composable pass-through that composes content once per call and adds no layout, modifier or
 * state of its own.
 */
package com.lormeren.video.business.home

import androidx.compose.runtime.Composable
import androidx.constraintlayout.compose.ConstraintLayoutScope

/**
 * [ConstraintLayout] 的 `content` lambda；捕获 [ConstraintLayoutScope]（未使用）。
 */
@Composable
private fun ScopeContent(scope: ConstraintLayoutScope, content: @Composable () -> Unit) {
    content()
}
