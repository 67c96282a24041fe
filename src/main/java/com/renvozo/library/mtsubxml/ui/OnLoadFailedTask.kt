/*
 * Forwards a load failure and its activity to the dual-tab failure handler.
 */
package com.renvozo.library.mtsubxml.ui

import androidx.fragment.app.FragmentActivity

internal fun onLoadFailedTask(
    activity: FragmentActivity,
    t: Throwable
) {
    VipSubMixedMemberActivity.onDualTabLoadFailed(activity, t)
}
