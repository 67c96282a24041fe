// Stand-in for the media SDK's main-track entry (com.renvozo.library.mtmediakit.model.clip.MTMediaClip),
// which no registry serves: a group of single clips, of which the first is the default one.
package com.renvozo.library.mtmediakit.model.clip;

import java.util.ArrayList;
import java.util.List;

public class MTMediaClip {
    private final List<MTSingleMediaClip> clips = new ArrayList<>();
    /** Id of the group that plays this clip on the timeline; -1 until the timeline is built. */
    private int mediaId = -1;

    public MTMediaClip(MTSingleMediaClip clip) {
        clips.add(clip);
    }

    public MTSingleMediaClip getDefClip() { return clips.get(0); }
    public List<MTSingleMediaClip> getClips() { return clips; }
    public MTSingleMediaClip getClip(int index) { return clips.get(index); }
    public boolean isSingleClipMode() { return clips.size() == 1; }
    public int getMediaId() { return mediaId; }
    public void setMediaId(int mediaId) { this.mediaId = mediaId; }
}
