/*
 * Ignores the passed view model and finishes the router screen's host activity, if it is still
 * attached.
 */
package com.lormeren.video.business.web

import com.nordadex.androidx.navigation.fragment.screen.ScreenNavigatorViewModel

class FinishOnResult(private val screen: WebViewActivity.RouterScreen) : (ScreenNavigatorViewModel) -> Unit {

    override fun invoke(vm: ScreenNavigatorViewModel) {
        screen.activity?.finish()
    }
}
