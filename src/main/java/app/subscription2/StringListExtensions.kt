/*
 * Reads a possibly null VIP info: trimmed non-empty identity texts, the invalid time, and a
 * refresh state built from them. getRefreshState returns 0 for a VIP, 1 when invalidTime is
 * earlier than System.currentTimeMillis() and the session is logged in, and 2 otherwise.
 */
package app.subscription2

import app.account2.MTAccountProvider
import app.account2.SessionHolder
import billing.model.VipInfoByEntranceData

fun VipInfoByEntranceData.VipInfo?.getNonBlankStrings(): List<String> {
    return this?.multiLevelUserIdentityText.orEmpty()
            .map { it.trim() }
            .filter { it.length > 0 }
}

fun VipInfoByEntranceData.VipInfo?.getTimestamp(): Long {
    return this?.invalidTime ?: 0L
}

fun VipInfoByEntranceData.VipInfo?.hasValidEntries(): Boolean {
    return this != null && this.questionMarkFlag
            && this.getNonBlankStrings().isNotEmpty()
}

fun VipInfoByEntranceData.VipInfo?.getRefreshState(): Int {

    if (isFlagged())
        return 0

    val r = getTimestamp()
    // A zero or missing invalid time skips the login check and yields 2.
    if (r > 0) {
        val now = System.currentTimeMillis()
        if (r < now) {

            // Create the session provider on first use
            if (SessionHolder.session == null) {
                SessionHolder.session = MTAccountProvider()
            }
            val session = SessionHolder.session
            if (session!!.isLogin()) {
                return 1
            }
        }
    }

    return 2
}

fun VipInfoByEntranceData.VipInfo?.isFlagged(): Boolean {
    return this != null && isVip
}
