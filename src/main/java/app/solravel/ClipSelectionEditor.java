package app.solravel;

import app.aldatro.AldaTro;
import app.aldatro.MTEditHelper;
import app.analytics.Logger2;

import com.renvozo.library.mtmediakit.model.CanvasSize;
import com.renvozo.library.mtmediakit.model.MTClipWrap;
import com.renvozo.library.mtmediakit.model.MTPreviewSelection;
import com.renvozo.media.mtmvcore.MTMVGroup;

/**
 * The editor's handler for the tracks of its clips: it keeps a clip's model and the preview
 * selection tied to a clip in step with the clip's track.
 */
public final class ClipSelectionEditor extends BaseEditor {

    public ClipSelectionEditor(AldaTro editor) {
        super(editor);
    }

    /**
     * When the preview plays only the clip with this id, the selection is moved to where the
     * clip's group now lies on the timeline (after a trim or a speed change).
     */
    public void selectClip(long clipId) {
        if (isInvalid() || baseContext == null || baseContext.mediaModel == null) {
            return;
        }
        MTPreviewSelection selection = baseContext.mediaModel.previewSelection;
        if (!selection.isValidPreviewSelectionByClip() || selection.getClipId() != clipId) {
            return;
        }
        MTClipWrap wrap = MTEditHelper.findClipWrapById(clipId, clipList);
        if (wrap == null || !MTEditHelper.checkGroupTrack(clipList, groupList, wrap.getMediaClipIndex(), wrap.getSingleClipIndex())) {
            Logger2.error("MTAldaTro", "cannot selectClip, data is not valid");
            return;
        }
        MTMVGroup group = groupList.get(wrap.getMediaClipIndex());
        long start = group.getStartPos();
        selection.set(start, start + group.getDuration(), clipId);
    }

    /** Reads the clip with this id back from its track into its model. */
    public void refreshClip(long clipId) {
        if (isInvalid()) {
            return;
        }
        MTClipWrap wrap = MTEditHelper.findClipWrapById(clipId, clipList);
        if (wrap == null) {
            Logger2.error("MTAldaTro", "cannot refreshClip, clip not found:" + clipId);
            return;
        }
        CanvasSize canvasSize = baseContext == null ? null : baseContext.mediaModel;
        MTEditHelper.refreshClip(wrap.getMediaClipIndex(), wrap.getSingleClipIndex(), clipList, groupList, canvasSize);
    }
}
