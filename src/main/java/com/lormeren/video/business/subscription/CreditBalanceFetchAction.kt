/*
 * Ignores the passed id and requests the virtual-currency balance from MTSub under the app ID also
 * used by MemberPageAction and the "Airvid_CreditTab" code, delivering results via
 * CreditBalanceCallback.
 */
package com.lormeren.video.business.subscription

import billing.model.BalanceResponse
import billing.model.ErrorData2
import com.renvozo.library.mtsub.MTSub

class CreditBalanceFetchAction(
    private val onBalance: (BalanceResponse) -> Unit,
    private val onError: (ErrorData2) -> Unit
) : (String) -> Unit {
    override fun invoke(_pid: String) {
        MTSub.getVirtualCurrencyBalance(
            7329803307051000000L,
            CreditBalanceCallback(onBalance, onError),
            "Airvid_CreditTab"
        )
    }
}
