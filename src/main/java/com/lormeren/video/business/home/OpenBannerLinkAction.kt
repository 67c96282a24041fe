/*
 * Function object that opens a home banner link through the screen.
 */
package com.lormeren.video.business.home

internal class OpenBannerLinkAction(
    private val screen: HomeScreen,
) : (String) -> Unit {

    override fun invoke(link: String) {
        screen.openHomeBannerLink(link)
    }
}
