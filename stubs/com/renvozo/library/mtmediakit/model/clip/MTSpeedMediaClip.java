// Stand-in for the media SDK's clip with a playback speed (com.renvozo.library.mtmediakit.model.clip
// .MTSpeedMediaClip), which no registry serves.
package com.renvozo.library.mtmediakit.model.clip;

public abstract class MTSpeedMediaClip extends MTSingleMediaClip {
    private float speed = 1f;

    public float getSpeed() { return speed; }
    public void setSpeed(float speed) { this.speed = speed; }
}
