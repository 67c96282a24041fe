package app.solravel;

import app.aldatro.AldaTro;
import app.aldatro.MTEditHelper;
import app.analytics.Logger2;

import com.renvozo.library.mtmediakit.model.MTClipWrap;
import com.renvozo.media.mtmvcore.MTITrack;
import com.renvozo.media.mtmvcore.MTMVGroup;

/** The editor's handler that takes media clips out of its timeline. */
public final class ClipRegistry extends BaseEditor {

    public ClipRegistry(AldaTro editor) {
        super(editor);
    }

    /**
     * Removes the media clip holding the single clip with this id, and its group: the group's
     * tracks stop showing and both leave the editor's lists. False when no clip has the id.
     */
    public boolean removeClip(long clipId) {
        if (isInvalid()) {
            return false;
        }
        MTClipWrap wrap = MTEditHelper.findClipWrapById(clipId, clipList);
        if (wrap == null) {
            Logger2.error("MTAldaTro", "cannot removeClip, clip not found:" + clipId);
            return false;
        }
        int index = wrap.getMediaClipIndex();
        if (groupList != null && index < groupList.size()) {
            MTMVGroup group = groupList.remove(index);
            for (MTITrack track : group.getWeakTracks()) {
                track.setVisible(false);
            }
        }
        clipList.remove(index);
        return true;
    }
}
