/*
 * Function object with three kinds: 0 switches the captured edit screen to the given segment
 * index, 1 adds the captured string as a page_name analytics parameter, and any other kind reports
 * a cashier-config API failure to a pay callback.
 */
package com.lormeren.video.business.ralmevel

import com.lormeren.video.business.makeup.MakeupStateHolder
import com.renvozo.iab.googlepay.PayCallback
import com.renvozo.iab.googlepay.internal.network.ApiException
import com.nordadex.konnect.analytics.core.AnalyticsEventBuilder

class RalmeVelMultiLambda(
    private val captured: Any,
    private val type: Int,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? =
        when (type) {
            0 -> invoke(captured as RalmeVelEditScreen, p1 as Int)
            // The captured string is the page name the event reports.
            1 -> (p1 as AnalyticsEventBuilder).addStringParam("page_name", captured as String)
            else -> invoke(captured as ApiException, p1 as PayCallback)
        }

    // Switching the segment drops the current enhance edit state
    private fun invoke(receiver: RalmeVelEditScreen, p1: Int) {
        // Playback position, the enhance action stack, the current enhance item and the original
        // path are all reset before switchSegment receives the new index.
        receiver.studioStateHolder.resetVideoCurrPos(0L)
        val enhanceEditController = receiver.studioStateHolder.enhanceEditController
        enhanceEditController.actionStack.clearAllAction()
        enhanceEditController.currentItemFlow.value = null
        receiver.studioStateHolder.enhanceOriginalPath = null
        receiver.editStateHolder.switchSegment(p1)
    }

    private fun invoke(receiver: ApiException, p2: PayCallback) {
        // A fixed message is used when the exception's msg is null.
        val errorMsg = receiver.msg ?: "Dukpay cashier config api error"
        p2.onFailed(errorMsg)
    }
}
