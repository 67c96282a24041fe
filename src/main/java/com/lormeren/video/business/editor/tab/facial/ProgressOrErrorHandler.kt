/*
 * Turns seek bar progress into undoable facial reshape edits, or a price error into a logged text
 * report, depending on kind. The caller must pair each kind with the matching target and arg
 * types, since both are cast unchecked and a mismatch throws ClassCastException. For progress, the
 * controller's snapshot map is the shared state: it is updated per part, pushed to the state
 * holder, and copied into history when a drag ends.
 */
package com.lormeren.video.business.editor.tab.facial

import android.util.Log
import app.credit.ResultCallback
import billing.model.ErrorData2
import com.lormeren.video.basic.ProgressInfo
import com.lormeren.video.basic.TrackingStatus
import com.lormeren.video.business.editor.BaseEditStudioStateHolder
import com.lormeren.video.business.facetune.FacialArea
import com.lormeren.video.business.facetune.FacialEffectActionData
import com.lormeren.video.business.facetune.FacialEffectData
import com.lormeren.video.business.facetune.FacialEffectPart

/**
 * Shared callback: kind 0 applies seek bar progress to the facial reshape controller of a
 * [BaseEditStudioStateHolder]; any other kind logs a failed price request and hands the
 * report to a [ResultCallback].
 */
class ProgressOrErrorHandler(
    val target: Any,
    val kind: Int,
) : (Any?) -> Unit {

    override fun invoke(arg: Any?) {
        when (kind) {
            0 -> {
                val stateHolder = target as BaseEditStudioStateHolder
                val progressInfo = arg as ProgressInfo
                val controller = stateHolder.facialReshapeEditController
                val facialReshapeStateHolder = controller.videoStudioStateHolder
                // The first user change records the untouched state so it can be undone.
                if (controller.getHistory().isUndoEmpty() && progressInfo.fromUser) {
                    controller.getHistory().perform(
                        FacialEffectActionData(FacialArea.FACE, FacialEffectPart.FACE_SLIM, FacialEffectData(0))
                    )
                }
                // The snapshot map holds one value per part, and the state holder is updated only
                // when the value is new or changed; for example, progress 40 for a part already at
                // 40 skips the update.
                val value = progressInfo.progress
                val facialEffectPart: FacialEffectPart = controller.activeFlow.value
                val num = controller.getSnapshotMap()[facialEffectPart]
                if (num == null || num != value) {
                    controller.getSnapshotMap()[facialEffectPart] = value
                    facialReshapeStateHolder.updateFacialEffectPart(facialEffectPart, value)
                }
                // Set on every call, even when the map was unchanged, so the current value follows
                // the bar.
                controller.currentValueFlow.value = value
                // Only the end of a user drag adds a history entry, built from the whole snapshot
                // map and tagged with the current area and part, and then records that map on the
                // state holder. Progress not from the user adds no history entry here.
                if (progressInfo.fromUser && progressInfo.trackingStatus == TrackingStatus.STOP_TRACKING) {
                    controller.getHistory().perform(
                        FacialEffectActionData(
                            controller.facialAreaFlow.value,
                            facialEffectPart,
                            FacialEffectData.FacialEffectDataFactory.fromMap(controller.getSnapshotMap())
                        )
                    )
                    facialReshapeStateHolder.recordFacialEffectData(controller.getSnapshotMap())
                }
            }
            else -> {
                val resultCallback = target as ResultCallback
                val error = arg as ErrorData2
                // The report lists the request fields, then the error code and message on separate
                // lines.
                val builder = StringBuilder("request.function_code = basic_enhance_v2\nrequest.count = 1\n\nrequest failed\n")
                builder.append("error_code = " + error.errorCode)
                builder.append('\n')
                builder.append("message = " + error.message)
                builder.append('\n')
                val report = builder.append("raw = " + builder).toString()
                Log.w("FunctionPriceDemo", report)
                resultCallback.invoke(report)
            }
        }
    }
}
