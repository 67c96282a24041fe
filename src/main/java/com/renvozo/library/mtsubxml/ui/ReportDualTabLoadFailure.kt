/*
 * Passes a dual-tab load failure and its activity on to
 * VipSubMixedMemberActivity.onDualTabLoadFailed.
 */
package com.renvozo.library.mtsubxml.ui

import androidx.fragment.app.FragmentActivity

internal fun reportDualTabLoadFailure(
    activity: FragmentActivity,
    it: Throwable
) = VipSubMixedMemberActivity.onDualTabLoadFailed(activity, it)
