/*
 * Sends a parsed deep link route to the home screen. Most LinkRouter values map straight to one
 * screen start method. WEB and BROWSER first read a "url" parameter, and PROJECTS reads a "type"
 * parameter to choose a project tab. The extension function at the bottom clears the pending route
 * on the holder before it dispatches, so the route counts as consumed even when the dispatch does
 * nothing.
 */
package com.lormeren.video.business.home

import com.lormeren.video.business.deeplink.DeeplinkStateHolder
import com.lormeren.video.business.deeplink.LinkRouter
import com.lormeren.video.business.deeplink.LinkRouterData
import com.lormeren.video.business.web.navigateToWeb
import com.lormeren.video.utils.ShareUtils

/**
 * One instance is built per route and run at once by handleLinkRouter; it holds only the route
 * data and the screen it acts on.
 */
class HomeScreenHandleLinkRouter1(
    private val linkRouterData: LinkRouterData,
    private val screen: HomeScreen
) {
    operator fun invoke() {
        when (linkRouterData.router) {
            LinkRouter.TUTORIAL -> screen.startTutorial()
            LinkRouter.ENHANCE -> screen.startEnhance()
            LinkRouter.ERASER -> screen.startEraser()
            LinkRouter.FACIAL -> screen.startAutoRetouch()
            LinkRouter.MAKE_UP -> screen.startMakeUp()
            LinkRouter.CUTOUT -> screen.startCutout()
            LinkRouter.REMOVE_WATERMARK -> screen.startAIRemoveWatermark()
            LinkRouter.FACIAL_RESHAPE -> screen.startFaceTune()
            LinkRouter.SUBSCRIPTION_PAGE -> screen.startSubscriptionPage()
            LinkRouter.MAGIC_BACKGROUND -> screen.startMagicBackground()
            LinkRouter.AI_REPLACE -> {
                screen.startAIReplace()
            }

            LinkRouter.VIDEO_CUT_OUT -> screen.startVideoCutout()

            LinkRouter.WEB -> {
                // params may be null, lack "url" or hold a non-String; the safe cast turns each
                // case into null, and the link is then dropped with no navigation.
                val url = linkRouterData.params?.get("url") as? String
                if (url != null) {
                    screen.navController.navigateToWeb(url)
                }
            }

            LinkRouter.BROWSER -> {
                // Same url rule as WEB, but the url goes to ShareUtils.browser with the screen's
                // activity instead of in-app navigation.
                val url = linkRouterData.params?.get("url") as? String
                if (url != null) {
                    ShareUtils.browser(screen.requireActivity(), url)
                }
            }

            LinkRouter.PROJECTS -> {
                val type = linkRouterData.params?.get("type") as? String
                if (type != null) {
                    // Tab types are matched case-insensitively
                    when (type.lowercase()) {
                        // Both sides are lowercased, so a type of "PORTFOLIO" or "Portfolio" still
                        // matches the portfolio tab.
                        ProjectTabType.CURRENT.type.lowercase() -> {
                            screen.mainShareStateHolder.setTabEnterType(HomeProjectStateHolder.TabEnterType.PUSH)
                            screen.mainShareStateHolder.selectTab(MainTabType.PROJECTS_CURRENT)
                        }
                        // A type that matches neither tab, such as "archive", falls through and
                        // leaves the tab state unchanged.
                        ProjectTabType.PORTFOLIO.type.lowercase() -> {
                            screen.mainShareStateHolder.setTabEnterType(HomeProjectStateHolder.TabEnterType.PUSH)
                            screen.mainShareStateHolder.selectTab(MainTabType.PROJECTS_PORTFOLIO)
                        }
                    }
                }
            }
        }
    }
}

/**
 * Runs the pending route on the home screen, then clears it so a later collector does not run it
 * again.
 */
fun DeeplinkStateHolder.handleLinkRouter(linkRouterData: LinkRouterData, screen: HomeScreen) {
    // Because this runs before the dispatch, a start method that throws does not leave the route
    // pending to run again.
    consumeLinkRouter()
    HomeScreenHandleLinkRouter1(linkRouterData, screen)()
}
