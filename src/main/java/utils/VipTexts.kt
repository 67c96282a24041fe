package utils

import billing.model.VipInfoByEntranceData

/**
 * Texts of the member block in the purchase window.
 */
object VipTexts {
    /** The line under the user name: the server's member tips, empty without member info. */
    @JvmStatic
    fun subtitle(vipInfoData: VipInfoByEntranceData?): String = vipInfoData?.vipInfo?.showTips.orEmpty()
}
