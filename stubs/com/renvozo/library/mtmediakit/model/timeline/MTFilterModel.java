// Stand-in for the media SDK's filter model (com.renvozo.library.mtmediakit.model.timeline
// .MTFilterModel), which no registry serves: an effect model of a filter track.
package com.renvozo.library.mtmediakit.model.timeline;

import com.renvozo.media.mtmvcore.MTITrack;

public class MTFilterModel extends MTBaseEffectModel<MTITrack.MTTrackKeyframeInfo> {
}
