// Stand-in for the media SDK's video clip (com.renvozo.library.mtmediakit.model.clip.MTVideoClip),
// which no registry serves: a video file with the setting of its own sound.
package com.renvozo.library.mtmediakit.model.clip;

import com.renvozo.library.mtmediakit.constants.MTMediaClipType;
import com.renvozo.library.mtmediakit.model.MusicValue;

public class MTVideoClip extends MTSpeedMediaClip {
    private MusicValue oriMusic;
    private boolean enableVolumeKeyframe;
    private int videoStabilizationMode;
    private int videoStabilizationZOrder;

    @Override
    public MTMediaClipType getType() { return MTMediaClipType.TYPE_VIDEO; }

    public MusicValue getOriMusic() { return oriMusic; }
    // Callers set the setting as oriMusic and read it as oriMusics.
    public MusicValue getOriMusics() { return oriMusic; }
    public void setOriMusic(MusicValue oriMusic) { this.oriMusic = oriMusic; }

    public boolean getEnableVolumeKeyframe() { return enableVolumeKeyframe; }

    public int getVideoStabilizationMode() { return videoStabilizationMode; }
    public int getVideoStabilizationZOrder() { return videoStabilizationZOrder; }
}
