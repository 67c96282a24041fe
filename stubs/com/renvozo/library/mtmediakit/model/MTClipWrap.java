// Stand-in for the media SDK's clip locator (com.renvozo.library.mtmediakit.model.MTClipWrap), which
// no registry serves: a main-track entry with the index of the entry and of a single clip in it.
package com.renvozo.library.mtmediakit.model;

import com.renvozo.library.mtmediakit.model.clip.MTMediaClip;
import com.renvozo.library.mtmediakit.model.clip.MTSingleMediaClip;

public class MTClipWrap {
    private final MTMediaClip mediaClip;
    private final int mediaClipIndex;
    private final int singleClipIndex;

    public MTClipWrap(MTMediaClip mediaClip, int mediaClipIndex, int singleClipIndex) {
        this.mediaClip = mediaClip;
        this.mediaClipIndex = mediaClipIndex;
        this.singleClipIndex = singleClipIndex;
    }

    public MTMediaClip getMediaClip() { return mediaClip; }
    public int getMediaClipIndex() { return mediaClipIndex; }
    public int getSingleClipIndex() { return singleClipIndex; }
    public MTSingleMediaClip getDefClip() { return mediaClip.getDefClip(); }

    /** The single clip this locator points at. */
    public MTSingleMediaClip getSingleClip() { return mediaClip.getClip(singleClipIndex); }
}
