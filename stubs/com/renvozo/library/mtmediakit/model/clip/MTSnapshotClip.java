// Stand-in for the media SDK's snapshot clip (com.renvozo.library.mtmediakit.model.clip
// .MTSnapshotClip), which no registry serves: a still of another clip, named by that clip's special id.
package com.renvozo.library.mtmediakit.model.clip;

import com.renvozo.library.mtmediakit.constants.MTMediaClipType;

public class MTSnapshotClip extends MTSingleMediaClip {
    private String targetClipSpecialId;

    @Override
    public MTMediaClipType getType() { return MTMediaClipType.TYPE_SNAPSHOT; }

    public String getTargetClipSpecialId() { return targetClipSpecialId; }
    public void setTargetClipSpecialId(String specialId) { targetClipSpecialId = specialId; }
}
