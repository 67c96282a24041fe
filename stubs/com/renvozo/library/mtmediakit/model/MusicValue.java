// Stand-in for the media SDK's audio setting of a clip (com.renvozo.library.mtmediakit.model.MusicValue),
// which no registry serves: the volume the clip's own sound plays at.
package com.renvozo.library.mtmediakit.model;

public class MusicValue {
    private float volumn;
    private long audioFadeOutDuration;

    public MusicValue(float volumn) {
        this.volumn = volumn;
    }

    public float getVolumn() {
        return volumn;
    }

    public long getAudioFadeOutDuration() { return audioFadeOutDuration; }
}
