/*
 * Project tabs, each with a type string and a label resource.
 */
package com.lormeren.video.business.home

import com.lormeren.video.R

/**
 * 项目 Tab 类型定义。
 */
enum class ProjectTabType(val type: String, val resKey: Int) {
    /**
     * The type string is what the red-dot constraints compare against.
     */
    CURRENT("Current", R.string.tab_current),
    PORTFOLIO("Portfolio", R.string.tab_portfolio)
}
