/*
 * Fans media player callbacks out to a list of registered MediaPlayerListener instances, so the
 * player talks to one wrapper and each forwarded event is replayed on every listener in list
 * order. Body info, snapshot, reset, volume, body-detect progress, tip, sample info, frame and
 * render-size events stop here and do not reach the listeners. Listeners join through addListener
 * and addSideListener, which skip entries already present, so a listener registered twice still
 * gets each event once.
 */
package com.lormeren.video.business.editor

import app.body.BodyInfo
import android.graphics.Bitmap
import com.lormeren.video.utils.addIfNotContains
import com.renvozo.library.mtmediakit.constants.MTMediaPlayerStatus
import media.listeners.MediaPlayerListener
import java.util.ArrayList

class EditorListenerWrapper : MediaPlayerListener {

    /**
     * Created on first access, so an event that arrives before any registration forwards to an
     * empty list and does nothing.
     */
    internal val listeners by lazy { ArrayList<MediaPlayerListener>() }

    /**
     * Holds ConsumeCallback entries added through addSideListener and is deduplicated the same way
     * as listeners.
     */
    val sideListeners by lazy { ArrayList<ConsumeCallback>() }

    val stateListeners by lazy { ArrayList<Any>() }

    val cacheLazy: Lazy<ArrayList<Any>> = lazy { ArrayList<Any>() }

    override fun onBodyInfo(bodyInfos: ArrayList<BodyInfo>) {
    }

    override fun onSnapshot(time: Long, bitmap: Bitmap?) {
    }

    /**
     * Position and duration are passed through unchanged, so every listener sees the same values
     * the player reported.
     */
    override fun onSeekStart(position: Long, duration: Long) {
        listeners.forEach { listener ->
            listener.onSeekStart(position, duration)
        }
    }

    override fun onError(what: Int, position: Long, extra: Int, message: String?) {
        listeners.forEach { listener ->
            listener.onError(what, position, extra, message)
        }
    }

    override fun onRangeUpdate(first: Long, second: Long, third: Long, fourth: Long) {
        listeners.forEach { listener ->
            listener.onRangeUpdate(first, second, third, fourth)
        }
    }

    override fun onReset() {
    }

    override fun onVolumeChanged(volume: Float, mute: Boolean) {
    }

    override fun onStart() {
        listeners.forEach { listener ->
            listener.onStart()
        }
    }

    override fun onProgress(position: Long, start: Long, end: Long) {
        listeners.forEach { listener ->
            listener.onProgress(position, start, end)
        }
    }

    override fun onPause2() {
        listeners.forEach { listener ->
            listener.onPause2()
        }
    }

    override fun onSeekComplete(position: Long, duration: Long) {
        listeners.forEach { listener ->
            listener.onSeekComplete(position, duration)
        }
    }

    override fun onResolutionChanged(width: Int, height: Int) {
        listeners.forEach { listener ->
            listener.onResolutionChanged(width, height)
        }
    }

    override fun onVideoSizeChanged(width: Int, height: Int) {
        listeners.forEach { listener ->
            listener.onVideoSizeChanged(width, height)
        }
    }

    override fun onLoop() {
        listeners.forEach { listener ->
            listener.onLoop()
        }
    }

    override fun onStatusChanged(status: MTMediaPlayerStatus?) {
        listeners.forEach { listener ->
            listener.onStatusChanged(status)
        }
    }

    override fun onStop() {
        listeners.forEach { listener ->
            listener.onStop()
        }
    }

    override fun onBodyDetectProgress(ratio: Float)  {
    }
    /**
     * These one-line overrides returning Unit are no-ops, like the empty bodies above.
     */
    override fun onTip(what: Int) = Unit
    override fun onSampleInfo(type: Int, code: Int, time: Long) = Unit
    override fun onFrame(time: Long, bitmap: Bitmap?) = Unit

    override fun onEnd() {
        listeners.forEach { listener ->
            listener.onEnd()
        }
    }

    override fun onRelease() {
        listeners.forEach { listener ->
            listener.onRelease()
        }
    }

    override fun onRenderSizeChanged(width: Int, height: Int) {
    }

    /**
     * Uses addIfNotContains rather than add, so an instance already in the list is not appended a
     * second time and is not called twice per event.
     */
    fun addListener(listener: MediaPlayerListener) {
        listeners.addIfNotContains(listener)
    }

    /**
     * Side listeners are kept apart from listeners and are never called by the player events
     * forwarded above.
     */
    fun addSideListener(listener: ConsumeCallback) {
        sideListeners.addIfNotContains(listener)
    }
}
