/*
 * Fills the non-member page's balance value and description from a balance request keyed by
 * requestTag. Both outcomes first update the activity's balance session for the tag, cancelRequest
 * on success and finishRequest on failure. They then drop the response when the activity is
 * finishing or destroyed or the tag no longer equals the current buildCacheKey, so a stale reply
 * cannot overwrite newer text.
 */
package com.renvozo.library.mtsubxml.ui

import billing.model.BalanceResponse
import billing.model.ErrorData2
import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsubxml.R
import android.widget.TextView

/**
 * 非会员页余额加载回调
 */
class NonmemberBalanceCallback(
    private val activity: VipSubNonmemberActivity,
    private val requestTag: String
) : MTSub.ApiCallback<BalanceResponse> {

    override fun isHandled(): Boolean {
        return false
    }

    override fun onCallback(requestBody: BalanceResponse) {
        val session = activity.balanceSession
        session.cancelRequest(requestTag)
        // The session bookkeeping above runs even for a response dropped here.
        if (activity.isFinishing || activity.isDestroyed || requestTag != VipSubNonmemberActivity.buildCacheKey()) {
            return
        }
        activity.binding?.root?.apply {
            findViewById<TextView?>(R.id.mtsub_vip__tv_value)?.text = requestBody.balance.toString()
            // A null or blank description, such as "" or "  ", falls back to the default balance
            // description string.
            findViewById<TextView?>(R.id.mtsub_vip__tv_desc)?.text =
                requestBody.description?.takeIf { it.isNotBlank() }
                    ?: activity.getString(R.string.mtsub_vip__funds_login_balance_desc)
        }
    }

    override fun onFailed2(error: ErrorData2) {
        val session = activity.balanceSession
        session.finishRequest(requestTag)
        if (activity.isFinishing || activity.isDestroyed || requestTag != VipSubNonmemberActivity.buildCacheKey()) {
            return
        }

        activity.binding?.root?.apply {
            // Failure shows "--" as the value and the default description text.
            findViewById<TextView?>(R.id.mtsub_vip__tv_value)?.text = "--"
            findViewById<TextView?>(R.id.mtsub_vip__tv_desc)
                ?.setText(R.string.mtsub_vip__funds_login_balance_desc)
        }
    }
}
