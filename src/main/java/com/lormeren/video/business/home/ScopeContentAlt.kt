/*
 * Pass-through composable that matches ScopeContent: it only composes content and adds no layout,
 * modifier or state.
 */
package com.lormeren.video.business.home

import androidx.compose.runtime.Composable
import androidx.constraintlayout.compose.ConstraintLayoutScope

/**
 * [ConstraintLayout] 的 `content` lambda；捕获 [ConstraintLayoutScope]（未使用），负责执行 [content]。
 */
@Composable
private fun ScopeContentAlt(scope: ConstraintLayoutScope, content: @Composable () -> Unit) {
    content()
}
