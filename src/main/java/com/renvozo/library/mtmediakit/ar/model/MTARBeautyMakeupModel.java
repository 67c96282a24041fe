package com.renvozo.library.mtmediakit.ar.model;

import androidx.annotation.Keep;

import app.media.FloatUtils;

import com.renvozo.media.mtmvcore.MTITrack;

import com.renvozo.library.mtmediakit.ar.effect.model.MTARBeautyMakeupEffect;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Timeline model of the makeup effect. A suit config (config type 2) of file type 2 is a JSON
 * suit made of parts, kept as part models (per face in multi-face mode); file type 1 is a plist
 * whose state is the beauty parameters, kept in the float params (per face, one model per face).
 */
@Keep
public class MTARBeautyMakeupModel extends MTARBeautyModel<MTITrack.MTBaseKeyframeInfo> implements Serializable {

    private int mConfigType;
    private int mFileType;
    private float mSuitAlpha = 1.0f;
    private String[] mBeautyMakeupPartOrders;
    private List<MTARBeautyMakeupPartModel> mBeautyMakeupPartModels = new ArrayList<>();
    private final HashMap<Long, MTARFaceMakeupModel> mARFaceBeautyMakeupMap = new HashMap<>();
    private final HashMap<Long, MTARBeautyMakeupModel> mMultiARFacePlistMap = new HashMap<>();

    public int getConfigType() {
        return mConfigType;
    }

    public void setConfigType(int configType) {
        this.mConfigType = configType;
    }

    public int getFileType() {
        return mFileType;
    }

    public void setFileType(int fileType) {
        this.mFileType = fileType;
    }

    public float getSuitAlpha() {
        return mSuitAlpha;
    }

    public void setSuitAlpha(float suitAlpha) {
        this.mSuitAlpha = suitAlpha;
    }

    public String[] getBeautyMakeupPartOrders() {
        return mBeautyMakeupPartOrders;
    }

    public void setBeautyMakeupPartOrders(String[] orders) {
        this.mBeautyMakeupPartOrders = orders;
    }

    public List<MTARBeautyMakeupPartModel> getBeautyMakeupPartModels() {
        return mBeautyMakeupPartModels;
    }

    public void setBeautyMakeupPartModels(List<MTARBeautyMakeupPartModel> partModels) {
        this.mBeautyMakeupPartModels = partModels;
    }

    public Map<Long, MTARFaceMakeupModel> getARFaceBeautyMakeupMap() {
        return mARFaceBeautyMakeupMap;
    }

    /** Records the suit config of a face; its parts are kept when the face already had a suit. */
    public void putARFaceBeautyMakeupMap(long faceId, String configPath) {
        MTARFaceMakeupModel faceModel = mARFaceBeautyMakeupMap.get(faceId);
        if (faceModel == null) {
            mARFaceBeautyMakeupMap.put(faceId, new MTARFaceMakeupModel(configPath));
        } else {
            faceModel.setConfigPath(configPath);
        }
    }

    public Map<Long, MTARBeautyMakeupModel> getMultiARFacePlistMap() {
        return mMultiARFacePlistMap;
    }

    /** A plist makeup for one face: a model of its own, applied by face id. */
    @Override
    public void addARFacePlist(long faceID, String plist) {
        MTARBeautyMakeupModel faceModel = new MTARBeautyMakeupModel();
        faceModel.setConfigPath(plist);
        faceModel.setConfigType(getConfigType());
        faceModel.setFileType(1);
        faceModel.setFaceID(faceID);
        mMultiARFacePlistMap.put(faceID, faceModel);
    }

    @Override
    public void clearARFacePlist() {
        mMultiARFacePlistMap.clear();
    }

    @Override
    public void removeARFacePlist(long faceID) {
        mMultiARFacePlistMap.remove(faceID);
    }

    /** Plist makeup: reads the effect's values of the known parameters for the whole picture. */
    public void extraDataToModel(MTARBeautyMakeupEffect effect) {
        setConfigPath(effect.getConfigPath());
        if (getFloatPrams() == null) {
            return;
        }
        for (Integer param : new ArrayList<>(getFloatPrams().keySet())) {
            float value = effect.getBeautyValue(param);
            if (FloatUtils.isFinite(value)) {
                putFloatPrams(param, value);
            }
        }
    }

    /** Plist makeup of one face: reads that face's values of the known parameters. */
    public void extraDataToModelByFaceId(long faceId, MTARBeautyMakeupEffect effect) {
        if (getFloatPrams() == null) {
            return;
        }
        for (Integer param : new ArrayList<>(getFloatPrams().keySet())) {
            float value = effect.getFaceValue(param, faceId);
            if (FloatUtils.isFinite(value)) {
                putFloatPrams(param, value);
            }
        }
    }

    /** Plist makeup: pushes the stored parameters onto the effect's track. */
    public void invalidate(MTARBeautyMakeupEffect effect) {
        if (getFloatPrams() == null) {
            return;
        }
        for (Map.Entry<Integer, Float> param : getFloatPrams().entrySet()) {
            effect.setBeautyDegree(param.getValue(), param.getKey());
        }
    }

    /** Plist makeup of one face: pushes the stored parameters for that face. */
    public void invalidateByFaceId(long faceId, MTARBeautyMakeupEffect effect) {
        if (getFloatPrams() == null) {
            return;
        }
        for (Map.Entry<Integer, Float> param : getFloatPrams().entrySet()) {
            effect.setFaceDegree(faceId, param.getKey(), param.getValue());
        }
    }
}
