/*
 * An effect track that holds child tracks and converts between tracks, a timeline and string
 * buffers. Three overloaded factories differ only in their extra inputs (a path, and optionally a
 * Map<Long, String> of material config), and each maps a 0 handle to null. Static helpers scatter
 * a track into an MTMVTimeLine, build string buffers from a track or from a material-id map, and
 * parse such a buffer back into a map. Instance methods add, remove, list and clear child tracks,
 * with separate weak accessors.
 */
package com.renvozo.mvar;

import com.renvozo.media.mtmvcore.MTIEffectTrack;
import com.renvozo.media.mtmvcore.MTITrack;
import com.renvozo.media.mtmvcore.MTMVTimeLine;

import java.util.Map;

/**
 * MTMaterialCompositeTrack class is a kind of track who can integration effect tracks into
 * its tracks. Its tracks can be scattered into an MTMVTimeLine.
 */
class MTMaterialCompositeTrack extends MTIEffectTrack {
    /**
     * MTMaterial Type:01 transition
     */
    public static final int kMTMaterialTransition = 1;

    /**
     * MTMaterial Type:02 scene effect
     *
     */
    public static final int kMTMaterialScene = 2;

    /**
     * MTMaterial Type:03 filter effect
     */
    public static final int kMTMaterialFilter = 3;

    /**
     * MTMaterial Type:04 text bubble
     */
    public static final int kMTMaterialTextBubble = 4;

    /**
     * Material type codes continue after text bubble, from 5 to 9, while 0 is kept apart as the
     * no-type value.
     */
    public static final int kMTMaterialARBubble = 5;

    public static final int kMTMaterialCommonBubble = 6;

    public static final int kMTMaterialBorder = 7;

    public static final int kMTMaterialMusic = 8;

    public  static final int kMTMaterialPIP = 9;

    public static final int kMTMaterialNONE = 0;

    public MTMaterialCompositeTrack(long ptr) {
        super(ptr);
    }

    public MTMaterialCompositeTrack(long ptr, boolean own) {
        super(ptr, own);
    }

    /**
     * The native overloads are told apart by their Java parameter lists: ids only, path plus ids,
     * or path plus map plus ids.
     */
    public static MTMaterialCompositeTrack createMaterialCompositeTrack(long sourceId,
                                                                        long targetId) {

        long ptr = createMaterialCompositeTrackNative(sourceId, targetId);
        if (ptr == 0) {
            return null;
        }
        return new MTMaterialCompositeTrack(ptr);
    }

    public static MTMaterialCompositeTrack createMaterialCompositeTrack(String dtPath,
                                                                        long sourceId,
                                                                        long targetId) {
        long ptr = createMaterialCompositeTrackNative(dtPath, sourceId, targetId);
        if (ptr == 0) {
            return null;
        }
        return new MTMaterialCompositeTrack(ptr);
    }


    public static MTMaterialCompositeTrack createMaterialCompositeTrack(String dtPath,
                                                                        Map<Long, String> materialConfigMap,
                                                                        long sourceId,
                                                                        long targetId) {
        // The map is forwarded as given, with Long keys and String values and no Java-side
        // validation.
        long ptr = createMaterialCompositeTrackNative(dtPath, materialConfigMap, sourceId, targetId);
        if (ptr == 0) {
            return null;
        }
        return new MTMaterialCompositeTrack(ptr);
    }

    public static boolean scatterTrackToTimeLine(MTMaterialCompositeTrack track, MTMVTimeLine timeLine) {
        // Uses getNativeContext and getNativeTimeLine rather than getCPtr. A null track or
        // timeline throws NullPointerException in Java before the native call.
        return scatterTrackToTimeLineNative(track.getNativeContext(), timeLine.getNativeTimeLine());
    }

    public static String integrationTrackToEffectBuffer(MTMaterialCompositeTrack track,
                                                        Map<Long, String> materialIDMap) {
        // A null track throws NullPointerException here too. The map is forwarded untouched, and
        // the result is the native string.
        return integrationTrackToEffectBufferNative(track.getNativeContext(), materialIDMap);
    }

    public static String integrationTrackToMaterialIdBuffer(Map<Long, String> materialIDMap) {
        // Needs no track at all. parseMaterialIdJson takes such a buffer string and returns a
        // Map<Long, String>, the same shape this method consumes.
        return integrationTrackToMaterialIdBufferNative(materialIDMap);
    }

    public static Map<Long, String> parseMaterialIdJson(String buffer) {
        return parseMaterialIdJsonNative(buffer);
    }

    public void clearAllTrack() {
        clearAllTrack(getCPtr(this));
    }

    public boolean addTrack(MTITrack track) {
        return addTrack(getCPtr(this), getCPtr(track));
    }

    public boolean removeTrack(MTITrack track) {
        return removeTrack(getCPtr(this), getCPtr(track));
    }

    /**
     * This by-id overload has to call removeTrackById, because a native removeTrack(long, long)
     * already exists for the pointer form and a second one with the same signature would not
     * compile.
     */
    public boolean removeTrack(long trackId) {
        return removeTrackById(getCPtr(this), trackId);
    }

    public MTITrack getTrack(long trackId) {
        return getTrack(getCPtr(this), trackId);
    }

    public MTITrack[] getTracks() {
        return getTracks(getCPtr(this));
    }

    public MTITrack[] getWeakTracks() {
        return getWeakTracks(getCPtr(this));
    }

    /**
     * Looks up one track by id through a native separate from getTrack, mirroring the split
     * between getTracks and getWeakTracks.
     */
    public MTITrack getWeakTrack(long trackId) {
        return getWeakTrack(getCPtr(this), trackId);
    }

    /**
     * Takes a buffer plus the same Map<Long, String> shape that integrationTrackToEffectBuffer
     * consumes.
     */
    public void parseEffectJson(String buffer, Map<Long, String> materialIDMap) {
        parseEffectJson(getCPtr(this), buffer, materialIDMap);
    }
    /**
     * The effect-order natives are public and static, keyed by an int type, and need no track
     * instance.
     */
    public static native int getEffectOrder(int type);
    public static native void setEffectOrder(int type,int order);

    private static native long createMaterialCompositeTrackNative(String path, long sourceId, long targetId);
    private static native long createMaterialCompositeTrackNative(long sourceId, long targetId);
    private static native long createMaterialCompositeTrackNative(String path, Map<Long, String> materialConfigList,
                                                                  long sourceId, long targetId);
    private static native boolean scatterTrackToTimeLineNative(long trackPtr, long timeLinePtr);
    private static native String integrationTrackToEffectBufferNative(long ptr,
                                                                      Map<Long, String> materialIDMap);
    private static native String integrationTrackToMaterialIdBufferNative(Map<Long, String> materialIDMap);
    private static native Map<Long, String> parseMaterialIdJsonNative(String buffer);
    private native void clearAllTrack(long ptr);
    private native boolean addTrack(long ptr, long trackPtr);
    private native boolean removeTrack(long ptr, long trackPtr);
    /**
     * The parameter is named trackPtr, but the by-id remove wrapper passes the track id in it.
     */
    private native boolean removeTrackById(long ptr, long trackPtr);
    private native MTITrack getTrack(long ptr, long trackPtr);
    private native MTITrack[] getTracks(long ptr);
    private native MTITrack[] getWeakTracks(long ptr);
    private native MTITrack getWeakTrack(long ptr, long trackPtr);
    private native void parseEffectJson(long ptr, String buffer, Map<Long, String> map);
}
