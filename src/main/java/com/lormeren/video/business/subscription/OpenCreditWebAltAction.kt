/*
 * Same launch as OpenCreditWebAction, but with the alternate URL given at construction; the
 * argument is unused.
 */
package com.lormeren.video.business.subscription

import androidx.fragment.app.FragmentActivity

class OpenCreditWebAltAction(
    private val activity: FragmentActivity,
    private val altUrl: String
) : (String) -> Unit {
    override fun invoke(_pid: String) {
        CreditWebActivity.CreditWebLauncher.start(activity, altUrl)
    }
}
