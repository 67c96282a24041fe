package com.lormeren.video.utils;

import android.media.AudioManager;

public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    @Override
    public final void onAudioFocusChange(int i) {
        // Focus changes are not handled, as with AudioFocus's own listener.
    }
}
