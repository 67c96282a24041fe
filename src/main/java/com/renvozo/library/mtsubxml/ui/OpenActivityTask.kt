/*
 * Opens the member activity with the given config, reading countdownInfo and currentCards from
 * VipSubMixedMemberActivity at the moment of the call.
 */
package com.renvozo.library.mtsubxml.ui

import androidx.fragment.app.FragmentActivity
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe

internal fun openActivityTask(
    config: MTSubWindowConfigForServe,
    activity: FragmentActivity,
) {
    VipSubMixedMemberActivity.openActivity(
        VipSubMixedMemberActivity.countdownInfo,
        VipSubMixedMemberActivity.currentCards,
        config,
        activity
    )
}
