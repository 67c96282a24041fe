package com.nordadex.uikit.fragment

/** A fragment told when it becomes visible to the user and when it stops being so. */
interface OnSupportVisibleIntegration {
    fun isSupportVisible(): Boolean

    fun onSupportVisible()

    fun onSupportInvisible()

    fun getFragmentSupportVisibleHelper(): FragmentSupportVisibleDetector
}
