/*
 * Turns an integer kind into one of two zero-argument actions on an untyped target. Kind 0 reads
 * the "analyticsSubSource" argument of a MagicSaveScreen and turns it into a SubAnalyticsSource
 * constant. Any other kind binds a PEEliminateMode's redo and undo flows to an eraser and returns
 * Unit. The target must have the type its kind expects, or the cast throws ClassCastException.
 */
package com.lormeren.video.business.magic.save

import android.os.BaseBundle
import androidx.fragment.app.Fragment
import com.lormeren.video.business.subscription.SubAnalyticsSource
import com.lormeren.video.pixengine.mode.eliminate.AiEraseTool
import com.lormeren.video.pixengine.mode.eliminate.PEEliminateMode

class AnalyticsSourceResolver(
    private val target: Any?,
    private val kind: Int,
) : Function0<Any?> {
    override fun invoke(): Any? =
        when (kind) {
            0 -> {
                // Looks up the SubAnalyticsSource stored by name in the screen arguments
                val fragment: Fragment = target as MagicSaveScreen
                val bundle: BaseBundle = fragment.requireArguments()
                // The safe cast turns a missing key or a non-String value into null, so both cases
                // fail with the same IllegalStateException.
                val name =
                    bundle.get("analyticsSubSource") as? String
                        ?: throw IllegalStateException("Required enum name must not be null.")
                // Matching ignores case, so a stored "ai_replace" resolves to AI_REPLACE; the
                // first matching constant wins.
                SubAnalyticsSource::class.java.enumConstants
                    ?.firstOrNull { it.name.equals(name, ignoreCase = true) }
                    ?: throw IllegalStateException(
                        "Enum name $name not found for type ${SubAnalyticsSource::class.java}.",
                    )
            }

            else -> {
                val mode = target as PEEliminateMode
                val tool = mode.currentEraser
                // The AI erase tool hands the binding to the default tool
                if (tool is AiEraseTool) {
                    mode.eraser.bindFlows(redoFlow = mode.redoFlow, undoFlow = mode.undoFlow)
                } else {
                    tool.bindFlows(redoFlow = mode.redoFlow, undoFlow = mode.undoFlow)
                }
                // Returning Unit explicitly gives this branch a value for the Any? result of the
                // when expression.
                Unit
            }
        }
}
