/*
 * Keeps a makeup effect's part objects in step with the group data of its AR makeup or beauty
 * track. createEffect builds the model and decides between single-face and multi-face mode,
 * createTrack picks the track class, and bindTrack starts empty part collections. applyTransform
 * replays the model onto the track, and createModel reads track state back into the model.
 * Single-face parts live in `parts`. Multi-face parts live in `faceParts` keyed by face id, and
 * most methods act on the list for the model's current face id, which applyTransform sets as it
 * walks the faces.
 */
package com.renvozo.library.mtmediakit.ar.effect.model;

import android.text.TextUtils;

import androidx.annotation.Keep;

import app.analytics.Logger2;
import app.media.TrackUtils;
import app.galvolor.BaseEffect;

import com.renvozo.library.mtmediakit.ar.model.MTARBaseEffectModel;
import com.renvozo.library.mtmediakit.ar.model.MTARBeautyMakeupModel;
import com.renvozo.library.mtmediakit.ar.model.MTARBeautyMakeupPartModel;
import com.renvozo.library.mtmediakit.ar.model.MTARFaceMakeupModel;
import com.renvozo.library.mtmediakit.constants.MTAREffectActionRange;
import com.renvozo.library.mtmediakit.constants.MTAREffectType;
import com.renvozo.library.mtmediakit.model.timeline.MTBaseEffectModel;
import com.renvozo.media.mtmvcore.MTITrack;
import com.renvozo.mvar.MTARBeautyTrack;
import com.renvozo.mvar.MTARMakeupTrack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 美妆特效
 */
public final class MTARBeautyMakeupEffect extends BeautyEffect<MTARBeautyTrack, MTARBeautyMakeupModel> {
    private static final String TAG = "MTARBeautyMakeupEffect";

    /**
     * Part list for single-face mode; bindTrack replaces it with an empty list and updatePart adds
     * to it.
     */
    public ArrayList<BeautyMakeupPart> parts;
    /**
     * Part lists per face id for multi-face mode; getAllParts, findPart and applyPartModels only
     * touch the entry for the model's current face id.
     */
    public HashMap<Long, List<BeautyMakeupPart>> faceParts;
    public int defaultIndex;

    public MTARBeautyMakeupEffect(MTARBaseEffectModel model) {
        super(model);
    }

    /**
     * 创建美妆特效
     */
    public static MTARBeautyMakeupEffect createEffect(long startTime, long duration, int fileType, int configType, String configPath) {
        // The cast relies on the base helper returning a beauty makeup model for the makeup effect
        // type.
        MTARBeautyMakeupModel model = (MTARBeautyMakeupModel) BaseAREffect.createEffectModel(MTAREffectType.TYPE_BEAUTY_MAKEUP, configPath, startTime, duration);
        model.setConfigType(configType);
        model.setFileType(fileType);
        // Multi-face mode is chosen only when the config path is empty and the config type is not
        // 1. For example, ("", 2) gives true, ("", 1) gives false and ("a.json", 2) gives false.
        boolean isMultiFace = false;
        if ("".equals(configPath)) {
            if (1 != configType) {
                isMultiFace = true;
            }
        }
        model.setIsMultiFaceType(isMultiFace);
        MTARBeautyMakeupEffect beautyMakeupEffect = new MTARBeautyMakeupEffect(model);
        beautyMakeupEffect.defaultIndex = -1;
        return beautyMakeupEffect;
    }

    @Override
    public final MTITrack createTrack(MTARBeautyMakeupModel model) {
        // Config type 1 gives a makeup track with no config. Type 2 with file type 2 gives a
        // makeup track built from the config path. Type 2 with any other file type gives a beauty
        // track. Any other config type returns null.
        MTARBeautyMakeupModel beautyModel = (MTARBeautyMakeupModel) model;
        MTITrack partTrack = null;
        if (beautyModel.getConfigType() == 1) {
            partTrack = MTARMakeupTrack.createWithoutConfig(model.getStartTime(), model.getDuration());
            Logger2.debug(TAG, "createTrackReal: MTARMakeupTrack->NULL_CONFIG ");
        } else if (beautyModel.getConfigType() == 2) {
            if (2 == beautyModel.getFileType()) {
                partTrack = MTARMakeupTrack.create(beautyModel.getConfigPath(), beautyModel.getStartTime(), beautyModel.getDuration());
                Logger2.debug(TAG, "createTrackReal: MTARMakeupTrack->SUIT_CONFIG->CONFIGURATION_FILE_JSON ");
            } else {
                partTrack = MTARBeautyTrack.create(beautyModel.getConfigPath(), beautyModel.getStartTime(), beautyModel.getDuration());
                Logger2.debug(TAG, "createTrackReal: MTARMakeupTrack->SUIT_CONFIG->CONFIGURATION_FILE_PLIST");
            }
        }
        return partTrack;
    }

    public final BeautyMakeupPart[] getAllParts() {
        // The result is a fresh array rather than the live list, so callers can remove parts from
        // the list while looping over it, as applyPartModels does.
        if (isMultiFace()) {
            return toPartArray(faceParts.get(this.model.getFaceID()));
        } else {
            BeautyMakeupPart[] result = toPartArray(parts);
            return result;
        }
    }

    public final BeautyMakeupPart[] toPartArray(List<BeautyMakeupPart> partList) {
        // For file type 1 this returns null instead of an array, and getAllParts passes that null
        // on.
        if (this.model.getFileType() == 1) {
            Logger2.warn(TAG, "method caller should be CONFIGURATION_FILE_JSON");
            return null;
        }
        BeautyMakeupPart[] result = new BeautyMakeupPart[partList.size()];
        for (int i = 0; i < partList.size(); i++) {
            result[i] = partList.get(i);
        }
        return result;
    }

    public final BeautyMakeupPart findPart(String name) {
        BeautyMakeupPart result = null;
        // Uses the same list choice as getAllParts, so in multi-face mode only the current face's
        // parts are searched.
        if (isMultiFace()) {
            result = findPartIn(name, faceParts.get(this.model.getFaceID()));
        } else {
            result = findPartIn(name, parts);
        }
        return result;
    }

    public final BeautyMakeupPart findPartIn(String name, List<BeautyMakeupPart> list) {
        if (this.model.getFileType() == 1) {
            Logger2.warn(TAG, "method caller should be CONFIGURATION_FILE_JSON");
            return null;
        }
        // A linear scan that returns the first part whose name matches, so a later duplicate name
        // is never returned.
        for (BeautyMakeupPart part : list) {
            if (name.equals(part.getPartName())) {
                return part;
            }
        }
        return null;
    }

    public final void applyPartModels(List<MTARBeautyMakeupPartModel> models) {
        for (MTARBeautyMakeupPartModel model : models) {
            // `path` holds the part name and `name` holds the config path; they go to updatePart
            // in its order of part name, list and resource path.
            String path = model.getPartName();
            String name = model.getConfigPath();
            if (isMultiFace()) {//判断是否是多人美妆
                // The current face's list is created on first use so that updatePart has a list to
                // add to.
                if (faceParts.get(this.model.getFaceID()) == null) {
                    faceParts.put(this.model.getFaceID(), new ArrayList<>());
                }
                updatePart(path, faceParts.get(this.model.getFaceID()), name);
            } else {
                updatePart(path, parts, name);
            }
            // If the part cannot be found after updating, the loop stops and any later models are
            // skipped. This happens when updatePart returned null or named the new part
            // differently. The removal pass below still runs.
            if (findPart(model.getPartName()) == null) {
                break;
            }
            // The model's alpha goes to the track through setPartAlpha and replaces the alpha that
            // updatePart copied from the group data.
            findPart(model.getPartName()).setPartAlpha(model.getPartAlpha());
        }
        // 移除没在配置中提到的部位
        for (BeautyMakeupPart part : getAllParts()) {
            // A part whose name matches none of the models is removed from both the track and the
            // list. Looping over the array from getAllParts keeps these removals from disturbing
            // the iteration.
            boolean match = false;
            for (MTARBeautyMakeupPartModel model : models) {
                if (model.getPartName().equals(part.getPartName())) {
                    match = true;
                    break;
                }
            }
            if (!match) {
                String name = part.getPartName();
                if (isMultiFace()) {
                    removePart(name, faceParts.get(this.model.getFaceID()));
                } else {
                    removePart(name, parts);
                }
            }
        }
    }

    public final void removePart(String partName, List<BeautyMakeupPart> parts) {
        if (parts == null) {
            Logger2.warn(TAG, "removePart fail parts is null");
            return;
        }
        if (this.model.getFileType() == 1) {
            Logger2.warn(TAG, "method caller should be CONFIGURATION_FILE_JSON");
            return;
        }
        // Removal from the track and from the list both happen only while the track is valid;
        // otherwise the list is left unchanged.
        if (isValid()) {
            if (isMultiFace()) {
                ((MTARMakeupTrack) track).removeArFaceGroupDataByName(partName, this.model.getFaceID());
            } else {
                ((MTARMakeupTrack) track).removeARGroupDataByName(partName);
            }
            // Only the first entry with that name is removed. The index loop stops at once with
            // break, so the list is never changed mid-iteration.
            for (int i = 0; i < parts.size(); ++i) {
                if (BeautyMakeupPart.nameOf(parts.get(i)).equals(partName)) {
                    parts.remove(i);
                    break;
                }
            }
        }
    }

    public final void applySuitAlpha(float partAlpha) {
        if (isValid()) {
            if (this.model.getFileType() == 1) {
                Logger2.warn(TAG, "method caller should be CONFIGURATION_FILE_JSON");
                return;
            }
            // In multi-face mode the alpha is stored directly on that face's model entry. In
            // single-face mode it is read back from the track, so the model holds the value the
            // track reports.
            if (isMultiFace()) {//判断是否是多人美妆
                ((MTARMakeupTrack) track).setFaceSuitAlpha(partAlpha, this.model.getFaceID());
                ((MTARFaceMakeupModel) ((MTARBeautyMakeupModel) this.model).getARFaceBeautyMakeupMap().get(this.model.getFaceID())).setSuitAlpha(partAlpha);
            } else {
                ((MTARMakeupTrack) track).setSuitAlpha(partAlpha);
                MTARBeautyMakeupModel model = this.model;
                // Validity and file type were already checked above, so the result is the track's
                // suit alpha; the 0 fallback applies only if those checks failed.
                boolean valid = isValid();
                float result = 0.f;
                if (valid) {
                    if (this.model.getFileType() == 1) {
                        Logger2.warn(TAG, "method caller should be CONFIGURATION_FILE_JSON");
                    } else {
                        result = isMultiFace() ? ((MTARMakeupTrack) track).getFaceSuitAlpha(this.model.getFaceID())
                                : ((MTARMakeupTrack) track).getSuitAlpha();
                    }
                }
                model.setSuitAlpha(result);
            }
        }
    }

    public final BeautyMakeupPart updatePart(String part, List<BeautyMakeupPart> parts, String resPath) {
        Logger2.debug(TAG, "updateMakeupPart configPath: " + resPath + "  partName: " + part);
        // An empty resource path or an invalid track returns null without touching either the
        // track or the list.
        if (TextUtils.isEmpty(resPath) || !isValid()) {
            return null;
        }
        if (this.model.getFileType() == 1) {
            Logger2.warn(TAG, "method caller should be CONFIGURATION_FILE_JSON");
            return null;
        }
        MTARMakeupTrack.ARMakeupGroupData[] datas;
        // The group data is first added to the track, then the whole group array is read back for
        // the face, or globally in single-face mode.
        if (isMultiFace()) {//判断是否是多人美妆
            ((MTARMakeupTrack) track).addArFaceGroupData(resPath, this.model.getFaceID());
            datas = ((MTARMakeupTrack) track).getArFaceGroupDatas(this.model.getFaceID());
        } else {
            ((MTARMakeupTrack) track).addARGroupData(resPath);
            datas = ((MTARMakeupTrack) track).getARGroupDatas();
        }
        if (datas == null || datas.length == 0) {
            Logger2.error(TAG, "cannot getARGroupDatas, maybe resources is not valid, config:" + resPath);
            return null;
        }
        //记录最后添加的部位
        MTARMakeupTrack.ARMakeupGroupData data = datas[datas.length - 1];
        // The last array entry is taken to be the one just added. An existing part with the same
        // name is updated in place with face id, path, id and alpha, so the list keeps one entry
        // per name.
        for (BeautyMakeupPart e : parts) {
            if (BeautyMakeupPart.nameOf(e).equals(part)) {
                BeautyMakeupPart.setFaceIdOf(e, this.model.getFaceID());
                e.setConfigPath(resPath);
                BeautyMakeupPart.setPartIdOf(e, data.groupDataId);
                BeautyMakeupPart.setAlphaOf(e, data.groupAlpha);
                return e;
            }
        }
        // A new part takes its name from the group data's groupName, not from the `part` argument.
        // If the two differ, later lookups by the argument name will not find it.
        BeautyMakeupPart newPart = new BeautyMakeupPart(this.model.getFaceID(), data.groupDataId, data.groupName, data.groupAlpha);
        newPart.setConfigPath(resPath);
        parts.add(newPart);
        return newPart;
    }

    @Keep
    public class BeautyMakeupPart {
        /**
         * The face id passed to the per-face track calls when the effect is in multi-face mode.
         */
        private long mFaceId;
        private float mPartAlpha;      //部位透明度
        private final String mPartName;       //部位名字
        private long mPartId;          //部位唯一标识
        private String mConfigPath;    //部位配置文件
        private int mPartRgba;         //部位颜色

        public BeautyMakeupPart(long faceId, long partId, String partName, float alpha) {
            mFaceId = faceId;
            mPartId = partId;
            mPartName = partName;
            mPartAlpha = alpha;
        }

        public void setConfigPath(String configPath) {
            mConfigPath = configPath;
        }

        public String getConfigPath() {
            return mConfigPath;
        }

        public void setPartRgba(int value) {
            // Pushes the colour for this part id to the track, per face in multi-face mode, and
            // caches it only when the track is valid; on an invalid track nothing changes.
            if (isValid()) {
                if (isMultiFace()) {//判断是否是多人美妆
                    ((MTARMakeupTrack) track).setArFaceGroupRgba(mPartId, value, mFaceId);
                } else {
                    ((MTARMakeupTrack) track).setARGroupRgba(mPartId, value);
                }
                mPartRgba = value;
            }
        }

        /**
         * 设置部位透明度
         */
        public void setPartAlpha(float alpha) {
            // Works like setPartRgba, so getPartAlpha returns the last alpha accepted while the
            // track was valid, or the one set through setAlphaOf.
            if (isValid()) {
                if (isMultiFace()) {//判断是否是多人美妆
                    ((MTARMakeupTrack) track).setArFaceGroupAlpha(mPartId, alpha, mFaceId);
                } else {
                    ((MTARMakeupTrack) track).setARGroupAlpha(mPartId, alpha);
                }
                mPartAlpha = alpha;
            }
        }

        public float getPartAlpha() {
            return mPartAlpha;
        }

        public long getPartId() {  return mPartId;  }

        public String getPartName() {
            return mPartName;
        }

        /**
         * These static helpers write fields directly without touching the track; updatePart uses
         * them to resync an existing part with fresh group data.
         */
        public static String nameOf(BeautyMakeupPart part) {
            return part.mPartName;
        }

        public static void setAlphaOf(BeautyMakeupPart part, float alpha) {
            part.mPartAlpha = alpha;
        }

        public static void setPartIdOf(BeautyMakeupPart part, long partId) {part.mPartId = partId; }

        public static void setFaceIdOf(BeautyMakeupPart part, long faceId) {part.mFaceId = faceId; }
    }

    @Override
    public final BaseEffect createCopy() {
        // A copy carries only start time, duration and config, not parts, alphas or orders. A
        // config type 1 copy uses file type 2 and an empty path, which createEffect keeps
        // single-face because the config type is 1. An invalid effect or any other config type
        // yields null.
        if (isValid()) {
            if (this.model.getConfigType() == 1) {
                return createEffect(this.model.getStartTime(), this.model.getDuration(), 2, 1, "");
            } else if (this.model.getConfigType() == 2) {
                return createEffect(this.model.getStartTime(), this.model.getDuration(), this.model.getFileType(), 2, this.model.getConfigPath());
            }
        }
        return null;
    }

    @Override
    public final MTBaseEffectModel createModel() {
        // For file type 1 the model pulls its data from this effect itself, once per face entry in
        // multi-face mode.
        if (this.model.getFileType() == 1) {
            if (isMultiFace()) {
                for (long faceID : ((MTARBeautyMakeupModel) this.model).getMultiARFacePlistMap().keySet()) {
                    ((MTARBeautyMakeupModel) ((MTARBeautyMakeupModel) this.model).getMultiARFacePlistMap().get(faceID))
                            .extraDataToModelByFaceId(faceID, this);
                }
            } else {
                this.model.extraDataToModel(this);
            }
        } else {
            // Stores the inherited configPath field into the model.
            this.model.setConfigPath(configPath);
            String[] orders;
            if (this.model.getFileType() == 1) {
                Logger2.warn(TAG, "method caller should be CONFIGURATION_FILE_JSON");
                orders = null;
            } else if (isValid()) {
                orders = ((MTARMakeupTrack) track).getAllARGroupOrder();
            } else {
                orders = null;
            }
            this.model.setBeautyMakeupPartOrders(orders);
            if (isMultiFace()) {
                for (long faceId : ((MTARBeautyMakeupModel) this.model).getARFaceBeautyMakeupMap().keySet()) {
                    // Each face's list is converted to part models, and a face with no list gets
                    // an empty one. The shared setBeautyMakeupPartModels value is overwritten on
                    // each pass, so it ends up holding the list of the face visited last. Each
                    // face's own list is kept in its map entry.
                    ArrayList<MTARBeautyMakeupPartModel> resultList = new ArrayList<>();
                    BeautyMakeupPart[] partModels = new BeautyMakeupPart[0];
                    if (faceParts.get(faceId) != null) {
                        partModels = toPartArray(faceParts.get(faceId));
                    }
                    for (BeautyMakeupPart part : partModels) {
                        MTARBeautyMakeupPartModel model = new MTARBeautyMakeupPartModel();
                        model.setConfigPath(part.getConfigPath());
                        model.setPartAlpha(part.getPartAlpha());
                        model.setPartId(part.getPartId());
                        model.setPartName(part.getPartName());
                        resultList.add(model);
                    }
                    ((MTARBeautyMakeupModel) this.model).setBeautyMakeupPartModels(resultList);
                    ((MTARFaceMakeupModel) ((MTARBeautyMakeupModel) this.model).getARFaceBeautyMakeupMap().get(faceId)).setMakeupPartModels(resultList);
                }
            } else {
                ArrayList<MTARBeautyMakeupPartModel> resultList = new ArrayList<>();
                // Single-face mode converts the current parts from getAllParts.
                for (BeautyMakeupPart part : getAllParts()) {
                    MTARBeautyMakeupPartModel model = new MTARBeautyMakeupPartModel();
                    model.setConfigPath(part.getConfigPath());
                    model.setPartAlpha(part.getPartAlpha());
                    model.setPartId(part.getPartId());
                    model.setPartName(part.getPartName());
                    resultList.add(model);
                }
                ((MTARBeautyMakeupModel) this.model).setBeautyMakeupPartModels(resultList);
            }
        }
        return (MTARBeautyMakeupModel) createBeautyModel();
    }

    @Override
    public final void bindTrack(MTBaseEffectModel model, MTITrack s) {
        MTARBeautyMakeupModel arModel = (MTARBeautyMakeupModel) model;
        MTARBeautyTrack beautyTrack = (MTARBeautyTrack) s;
        // The base class binds first. An invalid track returns before the part collections are
        // created, leaving them as they were.
        super.bindTrack(arModel, beautyTrack);
        if (!TrackUtils.isTrackValid(beautyTrack)) {
            return;
        }
        // Each successful bind starts with empty part collections, which applyTransform and
        // updatePart then fill.
        parts = new ArrayList<>();
        faceParts = new HashMap<>();
        attrsConfig.configBindDetection(true)
                .configActionRange(MTAREffectActionRange.RANGE_VIDEO);
        Logger2.debug(TAG, "create makeup effect config: " + arModel.getConfigPath());
        // Beauty type 3 is set only for config type 2 with a file type other than 2, the case
        // where createTrack builds a beauty track.
        if (arModel.getConfigType() != 1) {
            if (arModel.getConfigType() == 2) {
                if (arModel.getFileType() != 2) {
                    beautyTrack.setBeautyType(3);
                }
            }
        }
    }

    @Override
    public final void applyTransform() {
        super.applyTransform();
        // File type 1 is applied through the model's own invalidation. In multi-face mode each
        // face's plist is added to the track first.
        if (this.model.getFileType() == 1) {
            if (!isMultiFace()) {
                this.model.invalidate(this);
            } else {
                for (long id : ((MTARBeautyMakeupModel) this.model).getMultiARFacePlistMap().keySet()) {
                    MTARBeautyMakeupModel resultModel = (MTARBeautyMakeupModel) ((MTARBeautyMakeupModel) this.model)
                            .getMultiARFacePlistMap().get(id);
                    track.addArFacePlist(resultModel.getConfigPath(), id);
                    resultModel.invalidateByFaceId(id, this);
                }
            }
            return;
        }
        // The public config is applied before the part orders, and the orders before the parts.
        applyPublicConfig(this.model.getPublicConfig());
        /**
         * 先设置顺序
         */
        String[] orders = this.model.getBeautyMakeupPartOrders();
        if (this.model.getFileType() == 1) {
            Logger2.warn(TAG, "method caller should be CONFIGURATION_FILE_JSON");
        } else {
            // Orders reach the track only while it is valid.
            if (isValid()) {
                ((MTARMakeupTrack) track).setAllARGroupOrder(orders);
            }
        }

        if (!isMultiFace()) {
            applyPartModels(((MTARBeautyMakeupModel) this.model).getBeautyMakeupPartModels());
        } else {
            // The loop walks a copy of the keys because its body removes face entries from the map
            // and adds them back.
            for (long faceId : new ArrayList<>(((MTARBeautyMakeupModel) this.model).getARFaceBeautyMakeupMap().keySet())) {
                MTARFaceMakeupModel model = ((MTARFaceMakeupModel) ((MTARBeautyMakeupModel) this.model).getARFaceBeautyMakeupMap().get(faceId));
                // The config path is read before the entry can be removed, so the re-add below
                // uses the same path.
                String name = model.getConfigPath();
                if (isValid()) {
                    if (isMultiFace()) {
                        // A face that is already present has its suit plist removed and its
                        // entries dropped before the suit is added again, so reapplying replaces a
                        // face's suit rather than stacking a second one.
                        if (faceParts.containsKey(faceId)) {
                            if (isValid() && this.model.isMultiFaceType()) {
                                String path = ((MTARFaceMakeupModel) (((MTARBeautyMakeupModel) this.model).getARFaceBeautyMakeupMap().get(faceId))).getConfigPath();
                                ((MTARMakeupTrack) track).removeArFaceSuitPlist(path, faceId);
                                faceParts.remove(faceId);
                                ((MTARBeautyMakeupModel) this.model).getARFaceBeautyMakeupMap().remove(faceId);
                            }
                        }
                        ((MTARMakeupTrack) track).addArFaceSuitPlist(name, faceId);
                        ArrayList<BeautyMakeupPart> list = new ArrayList<>();
                        // The face's part list is rebuilt from the track's group data; null data
                        // gives an empty list.
                        MTARMakeupTrack.ARMakeupGroupData[] datas = ((MTARMakeupTrack) track).getArFaceGroupDatas(faceId);
                        if (datas != null) {
                            for (MTARMakeupTrack.ARMakeupGroupData data : datas) {
                                list.add(new BeautyMakeupPart(faceId, data.groupDataId, data.groupName, data.groupAlpha));
                            }
                        }
                        faceParts.put(faceId, list);
                        this.model.putARFaceBeautyMakeupMap(faceId, name);
                        // Setting the model's face id makes applyPartModels, findPart and
                        // getAllParts work on this face's list.
                        this.model.setFaceID(faceId);
                    }
                }
                // Uses the part models from the face entry captured before any removal.
                applyPartModels(model.getMakeupPartModels());
            }
        }
    }

    @Override
    public final boolean applyModel(MTBaseEffectModel model) {
        super.applyModel(model);
        // The alpha reaches the track only when it is valid, but it is always stored in the model
        // and listeners are always notified; the method always returns true.
        float alpha = model.getAlpha();
        if (isValid()) {
            track.setAlpha(alpha);
        }
        if (this.model != null) {
            this.model.setAlpha(alpha);
        }
        notifyChanged();
        return true;
    }
}
