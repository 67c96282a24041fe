/*
 * Passes the stored config to b_2.b together with a CreditPurchaseHalfWindowCallback built from
 * the result callback, the activity and the dismissed BooleanRef; the pid argument is ignored.
 */
package com.lormeren.video.business.subscription

import androidx.fragment.app.FragmentActivity
import com.renvozo.library.mtsubxml.MTSubPayWindowOpenConfig
import com.renvozo.library.mtsubxml.b_2
import kotlin.jvm.internal.Ref

class ShowCreditPurchaseWindowAction(
    private val activity: FragmentActivity,
    private val config: MTSubPayWindowOpenConfig,
    private val callback: (Boolean) -> Unit,
    private val dismissed: Ref.BooleanRef
) : (String) -> Unit {
    override fun invoke(pid: String) {
        b_2.b(activity, config, CreditPurchaseHalfWindowCallback(callback, activity, dismissed))
    }
}
