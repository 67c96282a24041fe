/*
 * For kind 0, ends the enhance trim-range move on the captured edit screen with the given flag;
 * any other kind reports a pay-params API failure to the callback.
 */
package com.lormeren.video.business.ralmevel

import com.renvozo.iab.googlepay.PayCallback
import com.renvozo.iab.googlepay.internal.network.ApiException

class RalmeVelDualLambda(
    private val captured: Any,
    private val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? =
        when (kind) {
            0 -> invoke(captured as RalmeVelEditScreen, p1 as Boolean)
            else -> invoke(captured as ApiException, p1 as PayCallback)
        }

    private fun invoke(receiver: RalmeVelEditScreen, p1: Boolean) {
        receiver.studioStateHolder.endMoveEnhanceTrimRange(p1)
    }

    private fun invoke(receiver: ApiException, p2: PayCallback) {
        // A fixed message is used when the exception's msg is null.
        val errorMsg = receiver.msg ?: "Dukpay pay params api error"
        p2.onFailed(errorMsg)
    }
}
