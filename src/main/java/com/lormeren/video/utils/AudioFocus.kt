/*
 * Requests and abandons music-stream audio focus through the system AudioManager, passing one
 * shared listener that does nothing, so focus changes are ignored. After destroy, the manager and
 * listener are null, so later calls do nothing.
 */
package com.lormeren.video.utils

import android.content.Context
import android.media.AudioManager
import kotlin.jvm.JvmOverloads

class AudioFocus(context: Context) {

    private var audioManager: AudioManager?

    // 焦点变化暂不处理
    private var audioFocusChangeListener: AudioManager.OnAudioFocusChangeListener? =
        AudioManager.OnAudioFocusChangeListener { }

    fun destroy() {
        releaseFocus()
        audioManager = null
        audioFocusChangeListener = null
    }

    fun releaseFocus() {
        audioManager?.abandonAudioFocus(audioFocusChangeListener)
    }

    @JvmOverloads
    fun requestFocus(gainTransient: Boolean = false) {
        audioManager?.requestAudioFocus(
            audioFocusChangeListener,
            AudioManager.STREAM_MUSIC,
            if (gainTransient) AudioManager.AUDIOFOCUS_GAIN_TRANSIENT else AudioManager.AUDIOFOCUS_GAIN
        )
    }

    init {
        // A safe cast leaves the manager null if the service is not an AudioManager, and every
        // call then does nothing.
        audioManager = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
    }
}
