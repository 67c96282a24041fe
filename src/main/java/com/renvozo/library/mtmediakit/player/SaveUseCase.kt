/*
 * Exports the player's timeline to a file. doSave copies output settings from the editor's media
 * model into its encode config, estimating a bitrate when none is set. It then points the player
 * at the save path and timeline, prepares and starts it, and records timing in a lazily created
 * SaveTimeRecord. stopSave stops the player only when the media context lock for the SAVE status
 * can be taken. player must be assigned before any call.
 */
package com.renvozo.library.mtmediakit.player

import app.player.MediaKitPlayer
import app.analytics.Logger2
import com.renvozo.library.mtmediakit.core.MTMediaStatus
import com.renvozo.library.mtmediakit.model.SaveTimeRecord

abstract class SaveUseCase {

    enum class SaveType {

        WHOLE_SAVE,//整段保存

        SECTION_SAVE;//局部保存

    }

    /**
     * As a lateinit property, it throws UninitializedPropertyAccessException if read before it is
     * assigned.
     */
    lateinit var player: MediaKitPlayer


    val saveInfoLazy = lazy { SaveTimeRecord() }

    private var saveType = SaveType.WHOLE_SAVE

    var isSaving: Boolean = false


    fun doSave(path: String) {
        // The inner player is read before the disposal check, so player must already be set even
        // when the save ends early.
        val mediaPlayer = player.player
        if (player.isDisposed) {
            return
        }
        Logger2.d("SaveUseCase", "prepare to save video, path:$path")
        val startSaveTime = System.currentTimeMillis()
        val timeLine = player.editor.timeline
        val videoInfo = player.editor.mediaModel
        // When the media model is null, nothing is configured and no save starts.
        videoInfo?.let {
            var bitRate = videoInfo.bitrate
            val width = videoInfo.width
            val height = videoInfo.height
            val fps = videoInfo.frameRate
            // A bitrate of -1 means unset, so one is estimated as width × height × fps × 0.25. For
            // example, 1920 × 1080 at 30 fps gives 15,552,000.
            if (bitRate == -1L) {
                bitRate = (width * height * fps * 0.25f).toLong()
            }
            val codeConfig = videoInfo.config
            codeConfig.setVideoOutputFrameRate(fps)
            codeConfig.setVideoOutputBitrate(bitRate)
            // As with bitrate, -1 for codec, profile and audio bitrate leaves the config's current
            // value in place.
            if (videoInfo.codec != -1) {
                codeConfig.setVideoOutputCodec(videoInfo.codec)
            }
            if (videoInfo.profile != -1) {
                codeConfig.setVideoOutputProfile(videoInfo.profile)
            }
            Logger2.i("SaveUseCase", "doSave $width,$height,$bitRate")
            if (videoInfo.audioBitrate != -1L) {
                codeConfig.setAudioOutputBitrate(videoInfo.audioBitrate)
                Logger2.i("SaveUseCase", "doSave, AudioOutputBitrate:" + videoInfo.audioBitrate)
            }

            if (codeConfig != null) {
                Logger2.d("MTMVInfo", "isHardwardDecode:" + codeConfig.enableMediaCodec)
            }
            mediaPlayer.setVideSavePath(path)
            mediaPlayer.setTimeLine(timeLine)
            // Taken right before prepare, and later stored as prepareTime.
            val startTime = System.currentTimeMillis()
            player.prepare()
            player.start2()
            // Timing is recorded only when the timeline is non-null.
            if (timeLine != null) {
                val saveTimeRecord = getTimeRecord()
                saveTimeRecord.prepareTime = 0L
                // beginTime is the entry time, and prepareTime ends as the time just
                // before prepare.
                saveTimeRecord.beginTime = startSaveTime
                timeLine.duration
                saveTimeRecord.prepareTime = startTime
                System.currentTimeMillis()
            }
            Logger2.d("SaveUseCase", "save video now, path:$path")
        }
    }


    fun stopSave(callback: Runnable?) {
        // If the lock cannot be taken, only a warning is logged and the callback is never run.
        if (player.mediaContext.tryLock(true, MTMediaStatus.SAVE)) {
            Logger2.d("SaveUseCase", "prepare stopSave")
            player.stopPlayer(callback, false)
        } else {
            Logger2.w("SaveUseCase", "cannot stop save")
        }
    }

    /**
     * Every call returns the same record, created on first access.
     */
    fun getTimeRecord(): SaveTimeRecord {
        return saveInfoLazy.value
    }

}
