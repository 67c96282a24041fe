/*
 * Strips edit-tab fragments that the child fragment manager re-created from saved state, matching
 * them by the tags of registered tabs.
 */
package com.lormeren.video.business.editor

import app.log.logWithStackTrace
import logging.logger
import logging.LoggerProvider
import com.lormeren.video.basic.BasicScreen

/**
 * 移除 childFragmentManager 中恢复重建遗留的编辑 Tab Fragment（按已注册 Tab 的 tag 匹配）。
 */
fun BasicScreen.removeRestoredEditTabFragments() {
    // Any exception thrown here is caught and logged instead of propagated to the caller.
    runCatching {
        val tags = HashSet<String>()
        for (page in EditorTab.registry) {
            tags += page.tag
        }
        val toRemove = childFragmentManager.fragments.filter { it.tag in tags }
        // runCatching is inline, so this returns from the whole function and no empty transaction
        // is begun.
        if (toRemove.isEmpty()) return
        val transaction = childFragmentManager.beginTransaction()
        for (fragment in toRemove) {
            transaction.remove(fragment)
        }
        // Executes the removals immediately and does not fail if state was already saved.
        transaction.commitNowAllowingStateLoss()
    }.onFailure {
        LoggerProvider.logger.logWithStackTrace(
            "EditTabFragmentRestore",
            "removeRestoredEditTabFragments failed",
            it
        )
    }
}
