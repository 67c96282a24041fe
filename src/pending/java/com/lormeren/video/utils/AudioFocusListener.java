package com.lormeren.video.utils;

import android.media.AudioManager;

public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    @Override
    public final void onAudioFocusChange(int i) {
        // The focus change code is forwarded unchanged, with no filtering here.
        AudioFocus.onFocusChanged(i);
    }
}
