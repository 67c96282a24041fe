package com.lormeren.video.data.repository.billing

import billing.model.VipInfoByGroupReqData
import com.renvozo.library.mtsub.MTSub
import logging.LoggerProvider

/**
 * 根据 gid 查询分组的 vipInfo
 */
class VipInfoByGroupCallback(
    private val billingRepository: BillingRepository,
    private val forceRefresh: Boolean,
) : (String) -> Unit {

    override fun invoke(gid: String) {
        // An empty gid only logs at debug level. No query is sent and SubStateCallback never
        // runs, so no result arrives.
        if (gid.isEmpty()) {
            LoggerProvider.getLogger().debug("BillingRepository") {
                "queryVipInfo aid contains invalid character"
            }
            return
        }

        // SubStateCallback handles the reply and receives the same gid and forceRefresh.
        MTSub.getVipInfoByGroup(
            VipInfoByGroupReqData(
                1,
                "group_airvid",
                // MTSub app id
                0L,
                gid
            ),
            SubStateCallback(gid, billingRepository, forceRefresh)
        )
    }
}
