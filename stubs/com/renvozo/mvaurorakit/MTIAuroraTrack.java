// Stand-in for the beauty (aurora) engine's track base (com.renvozo.mvaurorakit.MTIAuroraTrack,
// backed by the engine's native library, which no registry serves). Its keyframes carry the beauty
// parameters at their time; nothing is rendered.
package com.renvozo.mvaurorakit;

import com.renvozo.media.mtmvcore.MTIEffectTrack;
import com.renvozo.media.mtmvcore.MTITrack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MTIAuroraTrack extends MTIEffectTrack {

    /** A keyframe of beauty parameters: parameter id to value. */
    public static class MTAuroraTrackKeyframeInfo extends MTITrack.MTBaseKeyframeInfo {
        public HashMap<Integer, Float> params;
    }

    public MTIAuroraTrack(long cPtr) {
        super(cPtr);
    }

    /**
     * The effects a beauty config declares, each with the parameter ids it reads. The stand-in
     * engine loads no effect configs, so no effect is declared.
     */
    public static Map<String, int[]> getActiveEffectMap(String configPath) {
        return new HashMap<>();
    }

    @Override
    public MTAuroraTrackKeyframeInfo getKeyframeByTime(long time) {
        MTITrack.MTBaseKeyframeInfo keyframe = super.getKeyframeByTime(time);
        return keyframe instanceof MTAuroraTrackKeyframeInfo ? (MTAuroraTrackKeyframeInfo) keyframe : null;
    }

    /** The beauty keyframes of the track, in time order. */
    @Override
    public MTAuroraTrackKeyframeInfo[] getKeyframes() {
        List<MTAuroraTrackKeyframeInfo> keyframes = new ArrayList<>();
        for (MTITrack.MTBaseKeyframeInfo keyframe : super.getKeyframes()) {
            if (keyframe instanceof MTAuroraTrackKeyframeInfo) {
                keyframes.add((MTAuroraTrackKeyframeInfo) keyframe);
            }
        }
        return keyframes.toArray(new MTAuroraTrackKeyframeInfo[0]);
    }
}
