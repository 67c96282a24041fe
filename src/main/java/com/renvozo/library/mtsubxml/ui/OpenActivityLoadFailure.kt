/*
 * Hands the activity and the failure's Throwable unchanged to
 * VipSubNonmemberActivity.showLoadFailure.
 */
package com.renvozo.library.mtsubxml.ui

import androidx.fragment.app.FragmentActivity

private fun openActivityLoadFailure(
    activity: FragmentActivity,
    Throwable: Throwable
) {
    VipSubNonmemberActivity.showLoadFailure(activity, Throwable)
}
