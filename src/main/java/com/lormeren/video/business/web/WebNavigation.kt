package com.lormeren.video.business.web

import com.lormeren.video.business.eraser.EraserEventHandler
import com.nordadex.androidx.navigation.fragment.FragmentNavigator

/**
 * Web navigation extensions
 */

/**
 * 导航到Web页面
 * @param url 网页URL
 */
fun FragmentNavigator.navigateToWeb(url: String) {
    // Opens WebScreen in the current navigator instead of starting WebViewActivity.
    openScreenWithCallback(WebScreen.destination, EraserEventHandler(url, 1))
}
