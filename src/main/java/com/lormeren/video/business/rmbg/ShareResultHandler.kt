/*
 * Handles a chosen share platform by asking subscriptionStateHolder.shareRecommendTo for a
 * message. A non-null result is shown as a long toast, and null shows nothing.
 */
package com.lormeren.video.business.rmbg

import android.widget.Toast
import com.lormeren.video.business.save.SharePlatform

class ShareResultHandler(
    private val receiver: RemoveBgScreen
) : Function1<SharePlatform, Unit> {

    override fun invoke(param: SharePlatform) {
        val stateHolder = receiver.subscriptionStateHolder
        val context = receiver.requireActivity()
        val remoteConfig = stateHolder.shareRecommendTo(context, param)
        remoteConfig?.let {
            Toast.makeText(receiver.requireActivity(), it, Toast.LENGTH_LONG).show()
        }
    }
}
