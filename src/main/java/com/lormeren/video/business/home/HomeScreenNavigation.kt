/*
 * Registers the home screen on this navigator, with a start config built from the navigator and
 * the flag false.
 */
package com.lormeren.video.business.home

import com.nordadex.androidx.navigation.fragment.FragmentNavigator

fun FragmentNavigator.registerHomeScreen() {
    openScreenWithCallback(
        HomeScreen,
        HomeStartScreenConfig(this, false),
    )
}
