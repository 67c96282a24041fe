/*
 * Uploads the original and mask bitmaps, starts `count` inpaint jobs and sends a single outcome to
 * `channel`. Each job's states are mirrored into its own MutableStateFlow appended to `history`.
 * Those flows are combined and filtered, so the function waits only until any job succeeds or
 * every job fails. An upload failure sends a Failure before any job starts.
 */
package com.lormeren.video.data.repository.magic

import android.graphics.Bitmap
import com.lormeren.video.data.datasource.api.storage.UploadState
import com.nordadex.kmp.fenbetix.FenbetixState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

internal suspend fun MagicRepository.runProcess(
    scope: CoroutineScope,
    originalBitmap: Bitmap,
    maskBitmap: Bitmap,
    channel: Channel<MagicResult>,
    count: Int,
    prompt: String?,
    steps: Int
) {
    // Cleared first so that index i in `history` matches job i of this run.
    history.clear()
    // Only the first emission is used; it pairs the terminal upload states of the original and the
    // mask.
    imageFenbetixRepository.upload(
        scope = scope,
        originalBitmap = originalBitmap,
        maskBitmap = maskBitmap
    ).first().let {
        val origin: UploadState.TerminalState = it.first
        val mask: UploadState.TerminalState = it.second

        if (origin is UploadState.Failure) {
            channel.send(
                MagicResult.Failure(
                    origin.exception
                )
            )
            return
        }

        if (mask is UploadState.Failure) {
            channel.send(
                MagicResult.Failure(
                    mask.exception
                )
            )
            return
        }

        // Once both Failure cases have returned, anything that is not Success makes check throw
        // IllegalStateException.
        check(origin is UploadState.Success)
        check(mask is UploadState.Success)

        // Checked only after both uploads finish, so a count below 1 throws after the upload work
        // is done.
        check(count > 0)
        val originUrl = origin.downloadUri.toString()
        val maskUrl = mask.downloadUri.toString()
        val width = originalBitmap.width
        val height = originalBitmap.height
        // The detection result is stored as isPortrait and also passed to every job as useVip.
        val facePoint = detectBody(originalBitmap)
        this.lastProcessMessage = MagicRepository.ProcessMessage(
            originalUrl = originUrl,
            maskUrl = maskUrl,
            imageWidth = width,
            imageHeight = height,
            prompt = prompt.orEmpty(),
            steps = steps,
            isPortrait = facePoint,
            isMagicBackground = true
        )
        // One state flow per requested result, each fed by its own cloud fenbetix job.
        for (i in 0 until count) {
            val internalFlow =MutableStateFlow<FenbetixState>(FenbetixState.Idle())
            // Each job runs in `scope`, so it keeps going after this function has sent its result.
            scope.launch {
                imageFenbetixRepository.inpaint(
                    scope = this,
                    imageUrl = originUrl,
                    maskUrl = maskUrl,
                    width = width,
                    height = height,
                    prompt = prompt.orEmpty(),
                    iterationCount = steps,
                    useVip = facePoint
                ).collect {
                    internalFlow.value = it
                }
            }
            history.add(internalFlow)
        }
        // Combine emits once every StateFlow has a value, which happens at once from Idle; with
        // count 3, [Success, Idle, Failure] passes the filter, while [Failure, Failure, Idle] is
        // held back until the third job ends.
        val states = ProcessFenbetixFilterFlow(ProcessFenbetixCombine(history.toTypedArray())).first()
        // The filter lets through only arrays with a Success or with all Failure, so the else
        // branch means every job failed.
        if (states.any { it is FenbetixState.Success }) {
            channel.send(
                MagicResult.Success()
            )
        } else {
            channel.send(
                MagicResult.Failure(
                    RuntimeException("All image fenbetix processes failure.")
                )
            )
        }
    }
}
