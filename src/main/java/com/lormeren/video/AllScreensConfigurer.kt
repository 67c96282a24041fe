package com.lormeren.video

import com.nordadex.androidx.navigation.fragment.screen.AnimDefaults

/**
 * Sets the transitions every screen of the navigation graph starts from: a screen fades in over
 * the one it replaces, and back navigation fades the other way. A screen or a navigate call that
 * sets its own animations overrides these.
 */
class AllScreensConfigurer : Function1<Any, Unit> {
    override fun invoke(it: Any) {
        // Needs the screen builders' shared AnimDefaults, or the cast throws.
        val anim = (it as AnimDefaults).anim
        anim.enter = android.R.anim.fade_in
        anim.exit = android.R.anim.fade_out
        anim.popEnter = android.R.anim.fade_in
        anim.popExit = android.R.anim.fade_out
    }
}
