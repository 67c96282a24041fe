/*
 * Dispatches one of two untyped callbacks by kind. Kind 0 applies a selected VideoResolution to
 * the SelectFormatState in payload and passes the copy to the target function. Any other kind
 * opens a recharge window on the target activity using the payload config.
 */
package com.lormeren.video.business.ralmevel

import androidx.fragment.app.FragmentActivity
import app.credit.CreditRechargeListener
import com.lormeren.video.business.save.SelectFormatState
import com.lormeren.video.business.save.VideoResolution
import com.renvozo.library.mtsubxml.MTSubPayWindowOpenConfig
import com.renvozo.library.mtsubxml.openRechargeWindow

class RalmeVelCallback(
    private val kind: Int,
    private val target: Any?,
    private val payload: Any?,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> (target as (SelectFormatState) -> Unit).invoke((payload as SelectFormatState).copy(resolution = value as VideoResolution))
            else -> {
                // Any argument that is not a String throws ClassCastException before the window
                // opens.
                value as String
                (target as FragmentActivity).openRechargeWindow(payload as MTSubPayWindowOpenConfig, CreditRechargeListener())
            }
        }
    }
}
