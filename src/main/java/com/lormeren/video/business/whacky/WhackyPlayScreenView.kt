package com.lormeren.video.business.whacky

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.google.android.exoplayer2.ExoPlayer

private suspend fun MutableState<Boolean>.resetFirstFrameRendered() {
    value = false
}

// Mutes or unmutes the preview player to match the sound setting
private suspend fun MutableState<ExoPlayer?>.applyPreviewSound(previewSoundOn: State<Boolean>) {
    // Does nothing while no player is set. Sound on passes 1f and off passes 0f.
    value?.setVolume(if (previewSoundOn.value) 1f else 0f)
}
