/*
 * Passes the activity and error unchanged to VipSubNonmemberActivity.showLoadFailure to report a
 * load failure.
 */
package com.renvozo.library.mtsubxml.ui

import androidx.fragment.app.FragmentActivity

internal fun showUnlimitedLoadFailure(activity: FragmentActivity, error: Throwable) {
    VipSubNonmemberActivity.showLoadFailure(activity, error)
}
