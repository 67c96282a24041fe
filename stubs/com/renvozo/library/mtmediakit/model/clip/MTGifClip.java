// Stand-in for the media SDK's animated-image clip (com.renvozo.library.mtmediakit.model.clip
// .MTGifClip), which no registry serves.
package com.renvozo.library.mtmediakit.model.clip;

import com.renvozo.library.mtmediakit.constants.MTMediaClipType;

public class MTGifClip extends MTSpeedMediaClip {
    @Override
    public MTMediaClipType getType() { return MTMediaClipType.TYPE_GIF; }
}
