/*
 * Works out who the current buyer is and keeps the last fetched VIP info and contract for that
 * buyer. A guest gets buyer type 2 and a GID; a signed-in user gets type 1 and the session's user
 * id. A session provider is created the first time one is needed. The cached VIP info and contract
 * are returned only while the stored buyer type and id match the current buyer, so a login or
 * logout hides old data.
 */
package subscription.buyer

import app.account2.MTAccountProvider
import app.account2.SessionHolder
import app.analytics.Logger2
import billing.model.GetValidContractData
import billing.model.VipInfoByEntranceData
import com.renvozo.library.analytics.gid.GidServer
import appcontext.AppContextHolder

/**
 * 买家信息存储与维护
 * Buyer info store (manage)
 *
 */
object BuyerStore {
    data class VipInfoStore(val buyerParams: BuyerParams, val vipInfo: VipInfoByEntranceData)
    var vipInfoStore: VipInfoStore? = null

    data class ContractStore(val buyerParams: BuyerParams, val contract: GetValidContractData.ContractListData)
    var contractStore: ContractStore? = null

    /**
     * 获取买家参数
     * 未登录时以游客身份返回GID，已登录返回用户ID
     */
    fun getBuyerParamsNoGid(): BuyerParams {
        // Guest mode applies only on the Google channel and when not disabled; there it follows
        // the login state alone, without the account-enabled check in getBuyerParams.
        val isGuest = AppContextHolder.isGoogleChannel && !AppContextHolder.disableGuestMode && run {
            if (SessionHolder.session == null) {
                SessionHolder.session = MTAccountProvider()
            }
            !SessionHolder.session!!.isLogin
        }
        return createBuyerParams(isGuest)
    }

    fun getBuyerParams(): BuyerParams {
        val isGuest = AppContextHolder.isGoogleChannel && !AppContextHolder.disableGuestMode && run {
            // With accounts disabled the buyer is always a guest.
            if (AppContextHolder.isAccountEnabled) {
                if (SessionHolder.session == null) {
                    SessionHolder.session = MTAccountProvider()
                }
                !SessionHolder.session!!.isLogin
            } else {
                true
            }
        }
        return createBuyerParams(isGuest)
    }

    fun createBuyerParams(isGuest: Boolean): BuyerParams {
        val type = if (isGuest) 2 else 1
        val acc = if (isGuest) {
            try {
                // The cached GID is tried first; if fetching it throws, the buyer id becomes an
                // empty string and the error is logged.
                AppContextHolder.cachedGid
                    .ifEmpty { GidServer.getGid(AppContextHolder.applicationContext) }
            } catch (t: Throwable) {
                Logger2.log("AccountsBaseUtil", "gid-err:$t")
                ""
            }
        } else {
            if (SessionHolder.session == null) {
                SessionHolder.session = MTAccountProvider()
            }
            SessionHolder.session!!.userId
        }

        return BuyerParams(type, acc, AppContextHolder.isGoogleChannel)
    }

    /**
     * 获取预期VIP信息
     */
    fun getVipInfo(): VipInfoByEntranceData? {
        val buyerParams = getBuyerParams()
        // Only type and id are compared, not the channel flag; with nothing stored the comparison
        // is false and null is returned.
        if (vipInfoStore?.buyerParams?.buyerType == buyerParams.buyerType
            && vipInfoStore?.buyerParams?.buyerId == buyerParams.buyerId
        ) {
            return vipInfoStore?.vipInfo
        }
        return null
    }

    /**
     * 获取合同信息
     */
    fun getContract(): GetValidContractData.ContractListData? {
        // Uses the login-only check, so disabling accounts does not by itself turn the contract
        // lookup into a guest lookup.
        val buyerParams = getBuyerParamsNoGid()
        if (contractStore?.buyerParams?.buyerType == buyerParams.buyerType
            && contractStore?.buyerParams?.buyerId == buyerParams.buyerId
        ) {
            return contractStore?.contract
        }
        return null
    }
}
