// Stand-in for the media SDK's music model (com.renvozo.library.mtmediakit.model.timeline
// .MTMusicModel), which no registry serves: an effect model with a volume.
package com.renvozo.library.mtmediakit.model.timeline;

import com.renvozo.media.mtmvcore.MTITrack;

public class MTMusicModel extends MTBaseEffectModel<MTITrack.MTTrackKeyframeInfo> {
    private float mVolumn = 1f;

    public float getVolumn() { return mVolumn; }
}
