// Stand-in for the media SDK's still-image clip (com.renvozo.library.mtmediakit.model.clip.MTPhotoClip),
// which no registry serves.
package com.renvozo.library.mtmediakit.model.clip;

import com.renvozo.library.mtmediakit.constants.MTMediaClipType;

public class MTPhotoClip extends MTSpeedMediaClip {
    @Override
    public MTMediaClipType getType() { return MTMediaClipType.TYPE_PHOTO; }
}
