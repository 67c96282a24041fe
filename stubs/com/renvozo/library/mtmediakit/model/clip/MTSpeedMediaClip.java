// Stand-in for the media SDK's clip with a playback speed (com.renvozo.library.mtmediakit.model.clip
// .MTSpeedMediaClip), which no registry serves.
package com.renvozo.library.mtmediakit.model.clip;

import com.renvozo.library.mtmediakit.constants.MTMediaClipSpeedMode;

public abstract class MTSpeedMediaClip extends MTSingleMediaClip {
    private float speed = 1f;
    private MTMediaClipSpeedMode speedMode = MTMediaClipSpeedMode.MT_MEDIA_CLIP_SPEED_MODE_NONE;
    private float standardSpeedValue = 1f;
    /** Curve speed points: positions as fractions of the clip, and the speed at each. */
    private float[] curveSpeedTimes = new float[0];
    private float[] curveSpeedValues = new float[0];
    private int audioTimescaleMode;

    public float getSpeed() { return speed; }
    public void setSpeed(float speed) { this.speed = speed; }

    public MTMediaClipSpeedMode getSpeedMode() { return speedMode; }
    public void setSpeedMode(MTMediaClipSpeedMode mode) { speedMode = mode; }
    public float getStandardSpeedValue() { return standardSpeedValue; }
    public float[] getCurveSpeedTimes() { return curveSpeedTimes; }
    public float[] getCurveSpeedValues() { return curveSpeedValues; }
    public int getAudioTimescaleMode() { return audioTimescaleMode; }
}
