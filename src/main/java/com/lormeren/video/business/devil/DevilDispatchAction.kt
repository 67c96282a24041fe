/*
 * Runs one of three actions chosen by kind, casting first and second to the types that branch
 * needs. Kind 0 passes a DevilRegion to a callback, kind 1 opens the member page, and any other
 * kind maps a touch point and forwards it as a touch move. A payload of the wrong type throws at
 * the cast.
 */
package com.lormeren.video.business.devil

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.lormeren.video.business.subscription.MtsubEntry
import com.lormeren.video.pixengine.mode.segment.PESegmentMode
import com.lormeren.video.utils.DevilRegion
import com.nordadex.androidx.navigation.fragment.FragmentNavigator
import com.nordadex.pixcontainer.PECanvasContainer
import com.nordadex.pixrendercore.node.PEGestureDeliver

class DevilDispatchAction(
    val kind: Int,
    val first: Any?,
    val second: Any?,
) : () -> Any? {

    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                val callback = first as (DevilRegion) -> Unit
                val region = second as DevilRegion
                callback(region)
                Unit
            }
            1 -> {
                val context = first as Context
                val navigator = second as FragmentNavigator
                // A Context that is not a FragmentActivity makes this branch do nothing.
                if (context is FragmentActivity) {
                    MtsubEntry.showMemberPage(context, navigator, 2)
                }
                Unit
            }
            else -> {
                val mode = first as PESegmentMode
                val ndc = second as FloatArray
                val container: PECanvasContainer? = mode.peEnvironment.canvasContainer
                if (container != null) {
                    // The return value is ignored and touchMove then reads ndc, so without a
                    // container the raw values are forwarded; ndc needs at least two elements.
                    container.mapPointsToContent(ndc)
                }
                // The !! throws if segmentParams has no gesture deliverer set.
                val gestureDeliver: PEGestureDeliver = mode.segmentParams.gestureDeliver!!
                gestureDeliver.touchMove(ndc[0], ndc[1])
                Unit
            }
        }
    }
}
