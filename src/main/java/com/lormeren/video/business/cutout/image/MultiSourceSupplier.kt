/*
 * Returns one of five values chosen by kind, casting owner to the type that branch needs, so a
 * mismatched owner fails the cast. Kinds 0 to 3 are matched exactly, and every other kind falls
 * through to the content-resolver branch.
 */
package com.lormeren.video.business.cutout.image

import com.lormeren.video.business.editor.StateHolderProvider as EditStudioStateHolderOwner
import com.lormeren.video.business.editor.tab.retouch.RetouchPage
import com.lormeren.video.business.eraser.EraserVideoStateHolder
import com.nordadex.androidx.arch.core.data.datasource.media.MediaProvider

class MultiSourceSupplier(
    val owner: Any,
    val kind: Int,
) : Function0<Any?> {
    override fun invoke(): Any? =
        when (kind) {
            0 -> {
                // Wraps the cutout repository as the single parameter of a Koin parameter holder.
                org.koin.core.parameter.ParametersHolder(
                    arrayOf<Any?>(
                        (owner as CutoutImageScreen).cutoutImageRepository
                    ).toMutableList()
                )
            }

            1 -> {
                val page = owner as RetouchPage
                // This throws if the page isn't attached to a parent fragment. The parent must
                // also implement the edit state holder provider, or the cast that follows fails.
                val requireParentFragment = page.requireParentFragment()
                (requireParentFragment as EditStudioStateHolderOwner).getStateHolder()
            }

            2 -> {
                val string = owner as String
                EraserVideoStateHolder.boundDetachMessage(string)
            }

            3 -> {
                @Suppress("UNCHECKED_CAST")
                val onClosed = owner as Function1<Any?, Any?>
                // Runs the callback with null, discards what it returns, and yields Unit.
                onClosed.invoke(null)
                Unit
            }

            else -> {
                val mediaProvider = owner as MediaProvider
                mediaProvider.context.getContentResolver()
            }
        }

}

/** The log text for a task id whose binding to the eraser session is dropped. */
internal fun EraserVideoStateHolder.Companion.boundDetachMessage(taskId: String): String =
    "detach bound task: $taskId"
