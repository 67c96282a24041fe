// Stand-in for the media SDK's still-image clip (com.renvozo.library.mtmediakit.model.clip.MTPhotoClip),
// which no registry serves.
package com.renvozo.library.mtmediakit.model.clip;

import android.graphics.Bitmap;

import com.renvozo.library.mtmediakit.constants.MTMediaClipType;

public class MTPhotoClip extends MTSpeedMediaClip {
    /** A picture already in memory; when set, the track is made from it instead of the file. */
    private Bitmap bmPhotoRes;

    @Override
    public MTMediaClipType getType() { return MTMediaClipType.TYPE_PHOTO; }

    public Bitmap getBmPhotoRes() { return bmPhotoRes; }

    /** Whether a usable in-memory picture is set. */
    public boolean isExistBmRes() { return bmPhotoRes != null && !bmPhotoRes.isRecycled(); }
}
