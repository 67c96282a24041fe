/*
 * On tap, records a vip_icon home click and opens the member page.
 */
package com.lormeren.video.business.home

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.lormeren.video.business.subscription.MtsubEntry
import com.nordadex.androidx.navigation.fragment.FragmentNavigator

class VipClickHandler(
    val holder: HomeScreenStateHolder,
    val context: Context,
    val navController: FragmentNavigator
) : Function0<Unit> {
    override fun invoke() {
        // Tracking always runs first, while the page opens only when the context is a
        // FragmentActivity; otherwise nothing further happens.
        holder.trackDayuHomeIconClick("vip_icon", null)
        (context as? FragmentActivity)?.let { MtsubEntry.showMemberPage(it, navController, 2) }
    }
}
