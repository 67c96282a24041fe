/*
 * Wraps a native makeup track behind a long handle. The static factories call a native creator and
 * return null when it yields 0; otherwise they wrap the handle. Every instance method forwards to
 * a private native method of the same name, passing getCPtr(this) first and then the caller's
 * arguments in the same order. There are two families of calls: track-wide group and suit calls,
 * and per-face variants that add a face id. The two nested classes are plain holders that the
 * group-data getters return in arrays.
 */
package com.renvozo.mvar;

import androidx.annotation.Keep;

import com.renvozo.media.mtmvcore.MTITrack;

@Keep
public class MTARMakeupTrack extends MTARBeautyTrack {

    /**
     * Pairs a plist path with a unit string. Here it appears only as elements of
     * ARMakeupGroupData.plists, and the no-arg constructor leaves both fields null.
     */
    @Keep
    public static class ARMakeupPlistData {
        public String path;
        public String unit;

        public ARMakeupPlistData() {
        }

        public ARMakeupPlistData(String path, String unit) {
            this.path = path;
            this.unit = unit;
        }

    }

    /**
     * Snapshot of one group, returned in arrays by getARGroupDatas and getArFaceGroupDatas. No
     * method in this class takes it as input, so editing a returned instance sends nothing back to
     * the track.
     */
    @Keep
    public static class ARMakeupGroupData {
        public long groupDataId;
        public String groupName;
        public float groupAlpha;
        /**
         * Left null by the no-arg constructor. The four-argument constructor stores the caller's
         * array reference as is, without copying it.
         */
        public ARMakeupPlistData[] plists;

        public ARMakeupGroupData() {
        }

        public ARMakeupGroupData(long groupDataId, String groupName, float groupAlpha, ARMakeupPlistData[] plists) {
            this.groupDataId = groupDataId;
            this.groupName = groupName;
            this.groupAlpha = groupAlpha;
            this.plists = plists;
        }
    }

    /**
     * Wraps an existing handle. Both factories use this one-argument form; the two-argument form
     * passes the own flag on to the superclass unchanged.
     */
    public MTARMakeupTrack(long ptr) {
        super(ptr);
    }

    public MTARMakeupTrack(long ptr, boolean own) {
        super(ptr, own);
    }

    /**
     * A 0 handle becomes null rather than an exception, so callers must null-check. Unlike the
     * filter-track factories, configPath is not checked in Java before the native call.
     */
    public static MTARMakeupTrack create(String configPath, long sourceId, long targetId) {
        long ptr = nativeCreate(configPath, sourceId, targetId);
        if (ptr == 0) {
            return null;
        }

        return new MTARMakeupTrack(ptr);
    }

    /**
     * Same 0-to-null rule as create, for a track built without a config file.
     */
    public static MTARMakeupTrack createWithoutConfig(long sourceId, long targetId) {
        long ptr = nativeCreateWithoutConfig(sourceId, targetId);
        if (ptr == 0) {
            return null;
        }

        return new MTARMakeupTrack(ptr);
    }

    /**
     * Like every wrapper below, this passes getCPtr(this) as the leading native argument, so the
     * wrapped handle must still be usable when it is called.
     */
    public int getARGroupRgba(long groupId) {
        return getARGroupRgba(getCPtr(this), groupId);
    }

    public void addARGroupData(String dataPath) {
        addARGroupData(getCPtr(this), dataPath);
    }

    public void removeARGroupData(long arGroupDataId) {
        removeARGroupData(getCPtr(this), arGroupDataId);
    }

    public void removeARGroupDataByName(String groupName) {
        removeARGroupDataByName(getCPtr(this), groupName);
    }

    public float getARGroupAlpha(long groupId) {
        return getARGroupAlpha(getCPtr(this), groupId);
    }

    public String[] getAllARGroupOrder() {
        return getAllARGroupOrder(getCPtr(this));
    }

    /**
     * The track-wide setter takes groupId before rgba. setArFaceGroupRgba takes face id, rgba,
     * then group id, and swapping the two long arguments still compiles.
     */
    public void setARGroupRgba(long groupId, int rgba) {
        setARGroupRgba(getCPtr(this), groupId, rgba);
    }

    public void setARGroupAlpha(long groupId, float alpha) {
        setARGroupAlpha(getCPtr(this), groupId, alpha);
    }

    public void setAllARGroupOrder(String[] order) {
        setAllARGroupOrder(getCPtr(this), order);
    }

    public ARMakeupGroupData[] getARGroupDatas() {
        return getARGroupDatas(getCPtr(this));
    }

    public float getSuitAlpha() {
        return getSuitAlpha(getCPtr(this));
    }

    public void setSuitAlpha(float alpha) {
        setSuitAlpha(getCPtr(this), alpha);
    }

    public float getFaceSuitAlpha(long faceId) {
        return getFaceSuitAlpha(getCPtr(this), faceId);
    }

    /**
     * alpha comes before faceId here, while the matching getter takes only faceId.
     */
    public void setFaceSuitAlpha(float alpha, long faceId) {
        setFaceSuitAlpha(getCPtr(this), alpha, faceId);
    }

    public long getConfigId() {
        return getConfigId(getCPtr(this));
    }

    /**
     * The native boolean is returned directly, so false is the only failure signal; nothing is
     * thrown for a bad path.
     */
    public boolean addArFaceSuitPlist(String plistPath, long faceId) {
        return addArFaceSuitPlist(getCPtr(this), plistPath, faceId);
    }

    public boolean removeArFaceSuitPlist(String plistPath, long faceId) {
        return removeArFaceSuitPlist(getCPtr(this), plistPath, faceId);
    }


    public boolean hasFaceGroupData(long faceId) {
        return hasFaceGroupData(getCPtr(this), faceId);
    }

    public long getFaceConfigId(long faceId) {
        return getFaceConfigId(getCPtr(this), faceId);
    }

    /**
     * Per-face counterpart of addARGroupData. From here down each method adds a face id, which is
     * forwarded unchanged.
     */
    public void addArFaceGroupData(String groupDataPlist, long arFaceId) {
        addArFaceGroupData(getCPtr(this), groupDataPlist, arFaceId);
    }

    public void removeArFaceGroupData(long arFaceId, long groupId) {
        removeArFaceGroupData(getCPtr(this), arFaceId, groupId);
    }

    public void removeArFaceGroupDataByName(String groupName, long arFaceId) {
        removeArFaceGroupDataByName(getCPtr(this), groupName, arFaceId);
    }

    public int getArFaceGroupRgba(long arFaceId, long groupId) {
        return getArFaceGroupRgba(getCPtr(this), arFaceId, groupId);
    }

    /**
     * Parameter order is face id, rgba, group id, and the native declaration keeps exactly this
     * order.
     */
    public void setArFaceGroupRgba(long arFaceId, int rgba, long groupId) {
        setArFaceGroupRgba(getCPtr(this), arFaceId, rgba, groupId);
    }

    public float getArFaceGroupAlpha(long arFaceId, long groupId) {
        return getArFaceGroupAlpha(getCPtr(this), arFaceId, groupId);
    }

    public void setArFaceGroupAlpha(long arFaceId, float alpha, long groupId) {
        setArFaceGroupAlpha(getCPtr(this), arFaceId, alpha, groupId);
    }

    public ARMakeupGroupData[] getArFaceGroupDatas(long arFaceId) {
        return getArFaceGroupDatas(getCPtr(this), arFaceId);
    }

    /**
     * The static natives return a raw handle where 0 means failure. Every other native is an
     * instance method that receives that handle as ptr.
     */
    private static native long nativeCreate(String configPath, long sourceId, long targetId);
    private static native long nativeCreateWithoutConfig(long sourceId, long targetId);

    private native void addARGroupData(long ptr, String dataPlist);
    private native void removeARGroupData(long ptr, long groupId);
    private native void removeARGroupDataByName(long ptr, String groupName );
    private native float getARGroupAlpha(long ptr, long groupId);
    private native String[] getAllARGroupOrder(long ptr);
    private native void setARGroupRgba(long ptr, long groupId, int rgba);
    private native void setARGroupAlpha(long ptr, long groupId, float alpha);
    private native void setAllARGroupOrder(long ptr, String[] order);
    private native int getARGroupRgba(long ptr, long groupId);
    private native MTARMakeupTrack.ARMakeupGroupData[] getARGroupDatas(long ptr);

    private native float getSuitAlpha(long ptr);
    private native void setSuitAlpha(long ptr, float alpha);

    private native float getFaceSuitAlpha(long ptr,long faceId);
    private native void setFaceSuitAlpha(long ptr,float alpha, long faceId);

    private native long getConfigId(long ptr);

    private native boolean addArFaceSuitPlist(long ptr,String plistPath,long faceId);
    private native boolean removeArFaceSuitPlist(long ptr,String plistPath,long faceId);

    private native boolean hasFaceGroupData(long ptr, long faceId);
    private native long getFaceConfigId(long ptr,long faceId);
    private native void addArFaceGroupData(long ptr, String groupDataPlist, long arFaceId);
    private native void removeArFaceGroupData(long ptr, long arFaceId, long groupId);
    private native void removeArFaceGroupDataByName(long ptr, String groupName, long arFaceId);
    private native int getArFaceGroupRgba(long ptr, long arFaceId, long groupId);
    private native void setArFaceGroupRgba(long ptr, long arFaceId, int rgba, long groupId);
    private native float getArFaceGroupAlpha(long ptr, long arFaceId, long groupId);
    private native void setArFaceGroupAlpha(long ptr, long arFaceId, float alpha, long groupId);
    private native MTARMakeupTrack.ARMakeupGroupData[] getArFaceGroupDatas(long ptr, long arFaceId);

}
