package vip

import billing.model.VipInfoByEntranceData

/** Reads of the server's membership state that the subscription screens share. */
object VipInfoUtils {
    /** A missing vip info counts as not a member. */
    @JvmStatic
    fun isVip(vipInfo: VipInfoByEntranceData.VipInfo?): Boolean = vipInfo?.isVip == true

    /** The time the membership ends (the server's invalid_time), 0 when there is no vip info. */
    @JvmStatic
    fun getExpireTime(vipInfo: VipInfoByEntranceData.VipInfo?): Long = vipInfo?.invalidTime ?: 0L
}
