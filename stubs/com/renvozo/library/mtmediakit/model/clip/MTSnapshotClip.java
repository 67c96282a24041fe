// Stand-in for the media SDK's snapshot clip (com.renvozo.library.mtmediakit.model.clip
// .MTSnapshotClip), which no registry serves: a still of another clip, named by that clip's special id.
package com.renvozo.library.mtmediakit.model.clip;

import com.renvozo.library.mtmediakit.constants.MTMediaClipType;

public class MTSnapshotClip extends MTSingleMediaClip {
    private String targetClipSpecialId;
    /** How the still is taken from the target (handed to the snapshot track). */
    private int snapshotMode;
    /** Whether the still follows the target's placement parameters. */
    private boolean syncParams;

    @Override
    public MTMediaClipType getType() { return MTMediaClipType.TYPE_SNAPSHOT; }

    public String getTargetClipSpecialId() { return targetClipSpecialId; }

    public int getSnapshotMode() { return snapshotMode; }
    public boolean enableSyncPrams() { return syncParams; }
}
