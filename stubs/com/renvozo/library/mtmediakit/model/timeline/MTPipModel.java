// Stand-in for the media SDK's picture-in-picture model (com.renvozo.library.mtmediakit.model
// .timeline.MTPipModel), which no registry serves: an effect model that carries its media clip.
package com.renvozo.library.mtmediakit.model.timeline;

import android.util.Pair;

import com.renvozo.library.mtmediakit.model.CanvasSize;
import com.renvozo.library.mtmediakit.model.clip.MTSingleMediaClip;
import com.renvozo.media.mtmvcore.MTITrack;

public class MTPipModel extends MTBaseEffectModel<MTITrack.MTTrackKeyframeInfo> {
    private MTSingleMediaClip mClip;

    public MTSingleMediaClip getClip() { return mClip; }
    public void setClip(MTSingleMediaClip clip) { mClip = clip; }

    /**
     * Takes the keyframes from the track and turns their positions, which the track holds in pixels
     * of the area the effect was added to ([effectSize]), back into fractions of that area.
     */
    public void refreshModelsForKeyFrames(CanvasSize mediaModel, MTITrack track, Pair<Integer, Integer> effectSize) {
        if (track == null || effectSize == null) {
            return;
        }
        mEnableKeyframe = track.getEnableKeyframe();
        mKeyFrames.clear();
        for (MTITrack.MTBaseKeyframeInfo info : track.getKeyframes()) {
            if (!(info instanceof MTITrack.MTTrackKeyframeInfo)) {
                continue;
            }
            MTITrack.MTTrackKeyframeInfo source = (MTITrack.MTTrackKeyframeInfo) info;
            MTITrack.MTTrackKeyframeInfo copy = new MTITrack.MTTrackKeyframeInfo();
            copy.time = source.time;
            copy.posX = effectSize.first > 0 ? source.posX / effectSize.first : source.posX;
            copy.posY = effectSize.second > 0 ? source.posY / effectSize.second : source.posY;
            copy.scaleX = source.scaleX;
            copy.scaleY = source.scaleY;
            copy.scaleZ = source.scaleZ;
            copy.rotation = source.rotation;
            copy.volume = source.volume;
            copy.alpha = source.alpha;
            mKeyFrames.put(copy.time, copy);
        }
    }
}
