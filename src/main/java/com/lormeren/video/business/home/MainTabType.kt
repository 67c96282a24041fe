package com.lormeren.video.business.home

/**
 * 首页 Tab 类型定义。
 */
enum class MainTabType {
    HOME,
    PROJECTS_CURRENT,
    PROJECTS_PORTFOLIO,
    /**
     * The only entry not written in uppercase. Name-based lookups must use this exact spelling.
     */
    None
}
