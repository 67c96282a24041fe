/*
 * Ignores its string argument and launches the credit web activity on the stored URL.
 */
package com.lormeren.video.business.subscription

import androidx.fragment.app.FragmentActivity

class OpenCreditWebAction(
    private val activity: FragmentActivity,
    private val url: String
) : (String) -> Unit {
    override fun invoke(_pid: String) {
        CreditWebActivity.CreditWebLauncher.start(activity, url)
    }
}
