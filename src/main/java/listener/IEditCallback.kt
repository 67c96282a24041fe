package listener

import android.graphics.Bitmap
import com.renvozo.library.mtmediakit.constants.MTMediaPlayerStatus

/** The editor's callbacks: playback state, seeks, captured frames, sizes and detection results. */
interface IEditCallback {
    fun onFrameCaptured(time: Long, bitmap: Bitmap?)
    fun onStart()
    fun onError(type: Int, framePosition: Long, errorId: Int, errorDesc: String?)
    fun onStop()
    fun onSeek(srcPosition: Long, destPosition: Long, toleranceTime: Long)
    fun onStatusChanged(status: MTMediaPlayerStatus?)
    fun onVideoSizeChanged(size: Int, vScreenNum: Int)
    fun onResume()
    fun onSpeedChanged(speed: Float)
    fun onVolumeChanged(volume: Int)
    fun onFaceResult(faceCount: Float, currentTime: Boolean)
    fun onPrepared()
    fun onTrimChanged(startTime: Int, endTime: Int, duration: Long)
    fun onThumbnail(index: Long, bitmap: Bitmap?)
    fun onProgress(eventId: Long, progress: Long)
    fun onPause()
    fun onRangeUpdate(currentIn: Long, currentOut: Long, minIn: Long, maxOut: Long)
    fun onPlayComplete()
    fun onDurationChanged(oldDuration: Long, newDuration: Long)
    fun onSizeChanged(width: Int, height: Int)
    fun onBodyInfo(bodyInfos: ArrayList<Any?>)
    fun onRotationChanged(srcAngle: Int, destAngle: Int)
    fun onRelease()
}
