/*
 * Shows the home popup dialog when a popup exists and the start is not cold, and logs an
 * impression using the top dialog entity. Dismissing the dialog passes any chosen link to
 * launchDeepLinkFlows. That method logs a click event and parses the link in its own coroutine.
 * Both analytics coroutines wait for the first non-null top dialog entity, so they stay suspended
 * until the state holder provides one.
 */
package com.lormeren.video.business.home

import analytics.getAnalytics
import androidx.lifecycle.lifecycleScope
import com.lormeren.video.data.database.entity.DufflePopEntity
import com.lormeren.video.dialog.DufflePopDialog
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import com.nordadex.androidx.core.extension.getStringOrNull

class DufflePopCollector(private val screen: HomeScreen) {

    suspend operator fun invoke(hasPop: Boolean, dufflePopEntity: DufflePopEntity?, isColdStartUp: Boolean) {
        // Nothing is shown when there is no popup or entity, or on a cold start.
        if (!hasPop || dufflePopEntity == null || isColdStartUp) {
            return
        }
        // 埋点:弹窗曝光
        screen.lifecycleScope.launch {
            val entity = screen.dufflePopStateHolder.topDialogEntity.filterNotNull().first()
            getAnalytics().logEvent("PopupImpression") {
                addStringParam("popup_name", popupName(entity))
                addStringParam("popup_id", entity.rid)
            }
        }
        // The dismiss result carries the deeplink chosen in the popup, if any
        screen.navController.showDialog(DufflePopDialog.ROUTE) { }
            ?.onDismiss(screen.lifecycleScope) { result ->
                launchDeepLinkFlows(screen, result.arguments.getStringOrNull("res_deeplink"))
            }
        screen.homeScreenStateHolder.hasPopWindowShowed.value = true
    }

    companion object {

        fun launchDeepLinkFlows(
            screen: HomeScreen,
            link: String?
        ) {
            // 整体流程埋点
            screen.lifecycleScope.launch {
                val entity = screen.dufflePopStateHolder.topDialogEntity.filterNotNull().first()
                getAnalytics().logEvent("PopupClick") {
                    addStringParam("popup_name", popupName(entity))
                    addStringParam("popup_id", entity.rid)
                    // Any non-null link, even an empty one, is logged as "yes".
                    addStringParam("popup_button", if (link == null) "no" else "yes")
                }
            }

            // 异步启动协程处理链接
            if (link != null) {
                screen.lifecycleScope.launch {
                    val isSuccess = screen.deeplinkStateHolder.parseDeepLink(link)
                    // As on the collector path, a failed parse clears the pending router entry.
                    if (!isSuccess) {
                        screen.deeplinkStateHolder.consumeLinkRouter()
                    }
                }
            }
        }

        private fun popupName(entity: DufflePopEntity): String =
            when (entity.popup_type) {
                1 -> "首页纯文本弹窗"
                2 -> "首页图文弹窗"
                3 -> if (entity.popup_config.media.isImg()) "首页纯图片弹窗" else "首页纯视频弹窗"
                else -> "unknown"
            }
    }
}
