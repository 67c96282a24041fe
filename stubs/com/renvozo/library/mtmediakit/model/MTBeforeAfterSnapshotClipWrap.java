// Stand-in for the media SDK's snapshot pairing (com.renvozo.library.mtmediakit.model
// .MTBeforeAfterSnapshotClipWrap), which no registry serves: a main-track entry with the snapshot
// entries placed before and after it that show its clip (either may be missing).
package com.renvozo.library.mtmediakit.model;

import com.renvozo.library.mtmediakit.model.clip.MTMediaClip;
import com.renvozo.library.mtmediakit.model.clip.MTSingleMediaClip;

public class MTBeforeAfterSnapshotClipWrap {
    private final MTMediaClip mediaClip;
    private final MTMediaClip beforeClip;
    private final MTMediaClip afterClip;

    public MTBeforeAfterSnapshotClipWrap(MTMediaClip mediaClip, MTMediaClip beforeClip, MTMediaClip afterClip) {
        this.mediaClip = mediaClip;
        this.beforeClip = beforeClip;
        this.afterClip = afterClip;
    }

    public MTMediaClip getMediaClip() { return mediaClip; }

    /** The entry's default clip. */
    public MTSingleMediaClip getSingleClip() { return mediaClip.getDefClip(); }

    /** The default clip of the snapshot entry before, or null. */
    public MTSingleMediaClip getBeforeSnapshot() { return beforeClip == null ? null : beforeClip.getDefClip(); }

    /** The default clip of the snapshot entry after, or null. */
    public MTSingleMediaClip getAfterSnapshot() { return afterClip == null ? null : afterClip.getDefClip(); }
}
