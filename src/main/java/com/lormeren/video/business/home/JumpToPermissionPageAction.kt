/*
 * Zero-argument function object that opens the home screen's permission page.
 */
package com.lormeren.video.business.home

internal class JumpToPermissionPageAction(
    private val screen: HomeScreen,
) : () -> Unit {

    override fun invoke() {
        screen.jumpToPermissionPage()
    }
}
