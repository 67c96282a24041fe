/*
 * Single-argument callback chosen by branch: sharing a recommendation from the enhance screen, or
 * storing a clicked project item in a state holder.
 */
package com.lormeren.video.business.enhance.video

import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.lormeren.video.business.home.HomeProjectItemData
import com.lormeren.video.business.save.SharePlatform

class ShareAndStateLambda(private val target: Any, private val branch: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return when(branch) {
            0-> {
                val receiver = target as VideoEnhanceScreen
                val sharePlatform = p1 as SharePlatform
                val message = receiver.subscriptionStateHolder.shareRecommendTo(
                    receiver.requireActivity(), sharePlatform)
                // A toast appears only when the share call returns a message. A null result shows
                // nothing.
                message?.let {
                    Toast.makeText(receiver.requireActivity(), it, Toast.LENGTH_LONG)
                        .show()
                }
                Unit
            }
            else -> {
                // The cast checks only that target is a MutableState, not its value type.
                val mutableState = target as MutableState<HomeProjectItemData?>
                val it = p1 as HomeProjectItemData
                mutableState.value = it
                Unit
            }
        }
    }
}
