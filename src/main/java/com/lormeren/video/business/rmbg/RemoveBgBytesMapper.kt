/*
 * Maps each transfer state to nullable bytes for the downstream collector. Success data is
 * forwarded, and every other state forwards null. A failure also sets the holder's failure flag
 * and posts a main-thread callback.
 */
package com.lormeren.video.business.rmbg

import com.lormeren.video.business.facetune.ChainedConsume
import com.lormeren.video.business.subscription.runOnMainThread
import com.lormeren.video.data.repository.TransferState2
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

class RemoveBgBytesMapper(
    private val downstream: FlowCollector<ByteArray?>,
    private val holder: RemoveBgStateHolder,
    private val element: Ref.ObjectRef<*>
) : FlowCollector<TransferState2> {

    override suspend fun emit(value: TransferState2) {
        val resultBytes = (value as? TransferState2.Success)?.data

        if (value is TransferState2.Failure) {
            holder.isRemoveBgFailure.value = true
            // The captured element is cast to a nullable Boolean, so any non-Boolean value throws
            // here before the callback is posted.
            val isVipSub = element.element as Boolean?
            runOnMainThread(ChainedConsume(isVipSub, 1))
            value.exception.printStackTrace()
        }

        downstream.emit(resultBytes)
    }
}
