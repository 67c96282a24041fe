package com.nordadex.uikit.fragment

import androidx.fragment.app.Fragment

/**
 * Follows whether a fragment is visible to the user: resumed, not hidden and with its user
 * visible hint set. On each change it calls the fragment's onSupportVisible or onSupportInvisible.
 */
class FragmentSupportVisibleDetector(private val fragment: Fragment) {

    private var visible = false

    fun isSupportVisible(): Boolean = visible

    fun onResume() = update(resumed = true)

    fun onPause() = update(resumed = false)

    fun onHiddenChange() = update(fragment.isResumed)

    fun setUserVisibleHint() = update(fragment.isResumed)

    @Suppress("DEPRECATION")
    private fun update(resumed: Boolean) {
        val now = resumed && !fragment.isHidden && fragment.userVisibleHint
        if (now == visible) return
        visible = now
        val owner = fragment as? OnSupportVisibleIntegration ?: return
        if (now) owner.onSupportVisible() else owner.onSupportInvisible()
    }
}
