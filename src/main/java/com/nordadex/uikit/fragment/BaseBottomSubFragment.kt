package com.nordadex.uikit.fragment

/**
 * A panel shown at the bottom of a screen. It slides up from below its own height to come in and
 * back down to go out; the end action runs when the slide is over, at once if there is no view.
 */
open class BaseBottomSubFragment : BaseFragment() {

    private var animateDuration = 300L

    fun setAnimateDuration(duration: Long) {
        animateDuration = duration
    }

    fun animateIn(end: () -> Unit) {
        val view = view
        if (view == null) {
            end()
            return
        }
        view.animate().cancel()
        view.translationY = view.height.toFloat()
        view.animate().translationY(0f).setDuration(animateDuration).withEndAction(end).start()
    }

    fun animateOut(end: () -> Unit) {
        val view = view
        if (view == null) {
            end()
            return
        }
        view.animate().cancel()
        view.animate().translationY(view.height.toFloat()).setDuration(animateDuration).withEndAction(end).start()
    }
}
