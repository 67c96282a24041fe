/*
 * Runs one full fenbetix pass. It uploads the original and mask bitmaps and stops with a Failure
 * result if either upload fails. Otherwise it stores the links and prompt for later reprocessing
 * and creates one Idle history slot per requested result. It then starts the cloud requests, with
 * each returned flow feeding its own slot, and suspends until the combined slot states settle into
 * a single Success or Failure sent on the channel.
 */
package com.lormeren.video.data.repository.magic

import android.graphics.Bitmap
import com.lormeren.video.data.datasource.api.storage.UploadState
import com.lormeren.video.data.repository.fenbetix.ImageFenbetixRepository
import com.nordadex.kmp.fenbetix.FenbetixState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Suspend job for processing image fenbetix.
 */
@PublishedApi
internal class ProcessFenbetixJob(
    private val repository: MagicRepository,
    private val imageFenbetixRepository: ImageFenbetixRepository,
    private val scope: CoroutineScope,
    private val originalBitmap: Bitmap,
    private val maskBitmap: Bitmap,
    private val channel: Channel<MagicResult>,
    private val count: Int,
    private val prompt: String,
) {

    suspend fun run() {
        // Clearing first makes the new slots take indexes 0 to count-1, so collectors writing by
        // index never reach a slot from an earlier run.
        repository.history.clear()

        // Only the first pair emitted by the upload flow is used, split into the original's state
        // and the mask's state.
        val (originalTerminal, maskTerminal) = imageFenbetixRepository
            .upload(scope, originalBitmap, maskBitmap)
            .first()

        // The original is checked before the mask, so when both uploads fail only the original's
        // exception is sent.
        if (originalTerminal is UploadState.Failure) {
            channel.send(MagicResult.Failure(originalTerminal.exception))
            return
        }
        if (maskTerminal is UploadState.Failure) {
            channel.send(MagicResult.Failure(maskTerminal.exception))
            return
        }

        // Any state other than Failure or Success, or a count of zero or less, throws
        // IllegalStateException here; the count is checked only after both uploads have finished.
        check(originalTerminal is UploadState.Success)
        check(maskTerminal is UploadState.Success)
        check(count > 0)

        val imageLink = originalTerminal.downloadUri.toString()
        val maskLink = maskTerminal.downloadUri.toString()

        // The stored links let the reprocess jobs send new requests without uploading the bitmaps
        // again.
        repository.lastProcessMessage = MagicRepository.ProcessMessage(
            imageLink, maskLink, 0, 0, prompt, 0, false, false
        )
        // The slots must exist before the launch below, because its collectors write straight into
        // history by index.
        repeat(count) { repository.history.add(MutableStateFlow(FenbetixState.Idle())) }

        // Runs the fenbetix requests and feeds each result into its history slot.
        scope.launch {
            // Launching keeps run from waiting on the requests, so it can go on to wait for the
            // combined result. The flow at position i in the returned list writes into history[i].
            imageFenbetixRepository.inpaintInCloud(
                scope = this,
                imageLink = imageLink,
                maskLink = maskLink,
                prompt = prompt,
                count = count
            ).forEachIndexed { index, flow ->
                scope.launch {
                    flow.collect(IndexedResultCollector(repository, index))
                }
            }
        }

        // The result is decided, as the AI background's run decides it, once one slot succeeded or
        // all failed: [Success, Polling, Failure] sends Success.
        ProcessFenbetixFilterFlow(ProcessFenbetixCombine(repository.history.toTypedArray()))
            .first()
            .any { it is FenbetixState.Success }
            .let {
                if (it) channel.send(MagicResult.Success())
                else channel.send(MagicResult.Failure(RuntimeException("All image fenbetix processes failure.")))
            }
    }

}
