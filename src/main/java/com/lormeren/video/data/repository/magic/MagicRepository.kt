/*
 * Runs a prompt-driven job on an original bitmap and a mask, and reports its progress as a flow of
 * MagicResult values. Each start method makes an unlimited channel, queues a Loading result,
 * launches the worker in the caller's coroutine scope and returns the channel as a flow, so the
 * collector sees Loading first and then whatever the worker sends. reprocess reads
 * lastProcessMessage to choose between the background path and the Fenbetix path for one index.
 * Body detection and image classification are delegated, with the body detector built on first use
 * and released when the repository is cleared.
 */
package com.lormeren.video.data.repository.magic

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import appcontext.AppContextHolder
import com.lormeren.video.business.album.AlbumScreen
import com.lormeren.video.business.album.BodyDetector
import com.lormeren.video.data.datasource.preferences.MagicBackgroundPreferences as MagicBgPreferences
import com.lormeren.video.data.datasource.preferences.MagicReplacePreferences
import com.lormeren.video.data.repository.ClassificationRepository
import com.lormeren.video.data.repository.fenbetix.ImageFenbetixRepository
import com.nordadex.androidx.arch.core.data.repository.BaseRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import com.nordadex.kmp.fenbetix.FenbetixState
import com.nordadex.kmp.image.totext.ImageToTextFailure
import com.nordadex.kmp.image.totext.ImageToTextSuccess
import com.nordadex.kmp.image.totext.ProgressMarker
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import page.PageArgument

/**
 * Passes itself to the job classes, so its non-private state, such as history, backup and
 * lastProcessMessage, is reachable from them.
 */
class MagicRepository (
    context: Context,
    val magicBgPreferences: MagicBgPreferences,
    private val magicReplacePreferences: MagicReplacePreferences,
    private val classificationRepository: ClassificationRepository,
    internal val imageFenbetixRepository: ImageFenbetixRepository
) : BaseRepository("magicBg", 1) {

    /**
     * Type of lastProcessMessage; its isMagicBackground flag decides which path reprocess takes.
     */
    data class ProcessMessage(
        val originalUrl: String,
        val maskUrl: String,
        val imageWidth: Int,
        val imageHeight: Int,
        val prompt: String,
        val steps: Int,
        val isPortrait:Boolean,
        val isMagicBackground: Boolean,
    )

    /** The replace feature's preferences, as its screen reads them. */
    val preferences: MagicReplacePreferences
        get() = magicReplacePreferences

    // set of prompts
    val presets = arrayListOf(
        PageArgument.Album(AlbumScreen.ROUTE),
        PageArgument.Prompt(2131231047, "On the street, next to tall buildings, warm, afternoon"),
        PageArgument.Prompt(2131231048, "on the fancy dinner table decorated with candles and plants, a checkered table cloth is on the table"),
        PageArgument.Prompt(2131231049, "on the beach, some palm trees around, and the sun is shining brightly, a blue ocean in the background"),
        PageArgument.Prompt(2131231050, "in the middle of a deep forest with trees and leaves on the ground, autumn, afternoon, warmth"),
        PageArgument.Prompt(2131231051, "On white veil decorated with small flowers"),
        PageArgument.Prompt(2131231052, "Surrounded by bunches of flowers, some leaves"),
    )

    val history = arrayListOf<MutableStateFlow<FenbetixState>>() // one state flow per result slot
    val backup = arrayListOf<MutableStateFlow<FenbetixState>>()

    /**
     * The same list object as history, not a copy, so adding to or clearing either one changes
     * both.
     */
    val current = history

    /**
     * While null, reprocess does nothing, and both reprocess flow methods queue a Failure right
     * after Loading.
     */
    internal var lastProcessMessage: ProcessMessage? = null

    // body detector
    private var bodyDetector: BodyDetector? = null

    override suspend fun onCleared() {
        super.onCleared()
        // release resource: stop the detector's render thread
        bodyDetector?.let { detector ->
            val engine = detector.renderHost
            // quitSafely lets tasks that are already due run before the render thread stops.
            engine.taskDispatcher.release()
        }
        // Dropping the reference makes a later detectBody build a fresh detector instead of
        // reusing the released one.
        bodyDetector = null
    }

    // detect whether there is a human body
    suspend fun detectBody(bitmap: Bitmap): Boolean {
        // Built lazily on the first call with the context from AppContextHolder, then reused by
        // later calls.
        if (bodyDetector == null) {
            bodyDetector = BodyDetector(AppContextHolder.context)
        }
        // The safe call is needed because bodyDetector is a mutable property that cannot be
        // smart-cast; if it is null at this point the result is false.
        return bodyDetector?.detectBody(bitmap) ?: false
    }

    /**
     * 获取图片类别
     */
    suspend fun getImageClassification(coroutineScope: CoroutineScope,uri: Uri): ProgressMarker = classificationRepository.classifyImage(coroutineScope,uri).first { it is ImageToTextSuccess || it is ImageToTextFailure }

    /**
     * Returns at once with a flow whose first item is Loading; runProcess then runs in
     * coroutineScope and writes further results into the same channel.
     */
    suspend fun process(
        coroutineScope: CoroutineScope,
        originalBitmap: Bitmap,
        bitmapMask: Bitmap,
        prompt: String,
        steps: Int,
        seed:Int,
    ): Flow<MagicResult> {
        // UNLIMITED capacity lets send return without a collector, so Loading is queued here
        // before the flow is even returned.
        val channel = Channel<MagicResult>(Channel.UNLIMITED)
        channel.send(MagicResult.Loading())
        coroutineScope.launch {
            runProcess(
                coroutineScope,
                originalBitmap,
                bitmapMask,
                channel,
                steps,
                prompt,
                seed,
            )
        }
        // consumeAsFlow allows only one collection; a second collect throws IllegalStateException.
        return channel.consumeAsFlow()
    }

    suspend fun processFenbetix(
        coroutineScope: CoroutineScope,
        originalBitmap: Bitmap,
        bitmapMask: Bitmap,
        prompt: String,
        steps: Int,
    ): Flow<MagicResult> {
        val channel = Channel<MagicResult>(Channel.UNLIMITED)
        channel.send(MagicResult.Loading())
        coroutineScope.launch {
            // Same start pattern as process, but the work is done by ProcessFenbetixJob, and
            // unlike process no seed is passed.
            ProcessFenbetixJob(
                this@MagicRepository,
                imageFenbetixRepository,
                coroutineScope,
                originalBitmap,
                bitmapMask,
                channel,
                steps,
                prompt
            ).run()
        }
        return channel.consumeAsFlow()
    }

    fun reprocess(index: Int,coroutineScope: CoroutineScope){
        // Without a recorded run this call does nothing, and it returns no flow, so the caller
        // gets no result from it directly.
        lastProcessMessage?.let { last->
            if(last.isMagicBackground){
                coroutineScope.launch {
                    reprocessMagicBackgroundFlow(index, coroutineScope)
                }

            }else{
                coroutineScope.launch {
                    // The index is passed to the job unchanged, along with this repository and
                    // imageFenbetixRepository.
                    ReprocessFenbetixJob(this@MagicRepository, coroutineScope, imageFenbetixRepository, index).run(coroutineScope)
                }

            }
        }
    }


    suspend fun reprocessFenbetix(coroutineScope: CoroutineScope,index: Int): Flow<MagicResult> {
        val channel = Channel<MagicResult>(Channel.UNLIMITED)
        channel.send(MagicResult.Loading())

        // no record of the last process
        if (lastProcessMessage == null) {
            // Loading was sent first, so with no record a collector sees Loading and then this
            // Failure; the worker below is launched either way.
            channel.send(MagicResult.Failure(RuntimeException("can't find last process record")))
        }

        coroutineScope.launch {
            // Calls an overload that takes the index first and the channel last, not this method
            // recursively.
            reprocessFenbetix(index,coroutineScope,channel)
        }

        return channel.consumeAsFlow()
    }

    suspend fun reprocessMagicBackground(coroutineScope: CoroutineScope,index: Int): Flow<MagicResult> {
        val channel = Channel<MagicResult>(Channel.UNLIMITED)
        channel.send(MagicResult.Loading())

        // no record of the last process
        if (lastProcessMessage == null) {
            // Same check as in reprocessFenbetix: Loading and then Failure when lastProcessMessage
            // is null.
            channel.send(MagicResult.Failure(RuntimeException("can't find last process record")))
        }
        coroutineScope.launch {
            // The worker gets the same channel, so its results follow the Loading and any Failure
            // already queued.
            reprocessMagicBackgroundTask(index,channel,coroutineScope)
        }
        return channel.consumeAsFlow()
    }

}
