/*
 * Holds serializable beauty-skin settings and applies them to an Aurora track. Setters fill global
 * degree values, material params, per-face sub-models, brush mask paths and switch maps.
 * invalidate then sends all of these to the effect's MTAuroraTrack in a fixed order and calls
 * effect.updateEffect last. pushActiveEffectNames collects integer parameter keys, and
 * refreshModel turns them into effect names through the effect's parse cache before pushing them
 * to the track. The two keyframe refresh methods rebuild the model's keyframe list from the track
 * and shift each time by the clip's start.
 */
package com.renvozo.library.mtmediakit.aurora.model;

import app.media.TrackUtils;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.renvozo.library.mtmediakit.aurora.effect.MTARBeautySkinEffect;
import com.renvozo.library.mtmediakit.model.clip.MTSingleMediaClip;
import com.renvozo.media.mtmvcore.MTITrack;
import com.renvozo.mvaurorakit.MTAuroraTrack;
import com.renvozo.mvaurorakit.MTIAuroraTrack;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import app.analytics.Logger2;
import app.registry.RegistryOwner;
import rteffect.RTEffectMapHelper;

@Keep
public class MTARBeautySkinModel extends MTARBeautyModel<MTIAuroraTrack.MTAuroraTrackKeyframeInfo>
        implements Serializable {

    public final static String TAG = "MTARBeautySkinModel";
    private final static long serialVersionUID = 8597641906356917088L;
    private MTARBeautySkinMaterialParam[] mMaterialParams;
    /**
     * 保存笔刷信息对应的map
     */
    private Map<String, String> mBrushMap = new HashMap<>();
    /**
     * Copied onto the track as the first step of invalidate.
     */
    private boolean mNeedVideoSkinSegment = false;
    private String mArSkinBlanceParam;
    /**
     * Parameter keys gathered by pushActiveEffectNames. It is created on the first push and stays
     * null until then. As a TreeSet it drops duplicate keys and iterates them in ascending order.
     */
    private TreeSet<Integer> mActiveParams = null;
    /**
     * Passed with mArDeviceType to setRtSkinBalanceParam; only mArDeviceType is checked against -1
     * before that call.
     */
    private int mArEffectType = -1;
    /**
     * While this is -1, invalidate makes no skin-balance call; any other value sends the balance
     * string and both types.
     */
    private int mArDeviceType = -1;
    /**
     * 人脸ID-与MTARBeautyModel的映射
     */
    private Map<Long, MTARBeautySkinModel> mSingleFaceMap = new HashMap<>();
    /**
     * "手动/自动开关" 美颜子选项对应的map
     */
    private Map<Integer, Integer> mManualSwitchMap = new HashMap<>();
    /**
     * 是否开启人脸禁用控制 true:是开启控制, false:不是开启控制
     */
    private Map<Integer, Boolean> mBeautyAnattaForFaceControlMap = new HashMap<>();
    /**
     * AR美颜子选项是否支持人脸禁用
     */
    private Map<Integer, Boolean> mBeautySupportFaceControlMap = new HashMap<>();
    /**
     * 美颜参数设置
     */
    private Map<Integer, Float> mBeautyDegreeMap = new HashMap<>();

    @SuppressLint("HashMapInitialCapacity")
    public MTARBeautySkinModel() {
        initBeautyDegreeMap();
    }

    /**
     * Only the registry's keys are used and its values are ignored. With registry keys 1 and 2 the
     * map becomes {1: -Float.MAX_VALUE, 2: -Float.MAX_VALUE}, so no degree reaches the track until
     * a caller stores a real value.
     */
    private void initBeautyDegreeMap() {
        for (Map.Entry<Integer, ?> entry : ((Map<Integer, ?>) RegistryOwner.RegistryHolder.registry).entrySet()) {
            //默认值
            mBeautyDegreeMap.put(entry.getKey(), -Float.MAX_VALUE);
        }
    }

    public int getArDeviceType() {
        return mArDeviceType;
    }

    public int getArEffectType() {
        return mArEffectType;
    }

    public String getArSkinBlanceParam() {
        return mArSkinBlanceParam;
    }

    /**
     * These getters return the live maps, so a caller's edits change what the next invalidate
     * applies.
     */
    public Map<Integer, Boolean> getBeautyAnattaForFaceControlMap() {
        return mBeautyAnattaForFaceControlMap;
    }

    public Map<Integer, Float> getBeautyDegreeMap() {
        return mBeautyDegreeMap;
    }

    public Map<Integer, Boolean> getBeautySupportFaceControlMap() {
        return mBeautySupportFaceControlMap;
    }

    public Map<String, String> getBrushMap() {
        return mBrushMap;
    }

    public Map<Integer, Integer> getManualSwitchMap() {
        return mManualSwitchMap;
    }

    public MTARBeautySkinMaterialParam[] getMaterialParams() {
        return mMaterialParams;
    }

    public Map<Long, MTARBeautySkinModel> getSingleFaceMap() {
        return mSingleFaceMap;
    }

    /**
     * Requires effect.track to be an MTAuroraTrack, or the cast throws. The steps run in a fixed
     * order, and effect.updateEffect comes last, after every setting has reached the track.
     */
    public void invalidate(MTARBeautySkinEffect effect) {
        MTAuroraTrack skinTrack = (MTAuroraTrack) effect.track;
        //需要重点关注该接口的调用时机
        skinTrack.setNeedVideoSkinSegment(isNeedVideoSkinSegment());

        // Each material param becomes a new MTMaterialParam with the same path and type. A null
        // array leaves the track's materials untouched.
        if (getMaterialParams() != null) {
            MTAuroraTrack.MTMaterialParam[] materialParams = new MTAuroraTrack.MTMaterialParam[getMaterialParams().length];
            for (int i = 0; i < getMaterialParams().length; i++) {
                MTARBeautySkinMaterialParam materialParam = getMaterialParams()[i];
                MTAuroraTrack.MTMaterialParam mparam = new MTAuroraTrack.MTMaterialParam(materialParam.materialPath, materialParam.materialType);
                materialParams[i] = mparam;
            }
            skinTrack.setMaterialParams(materialParams);
        }
        if (getArDeviceType() != -1) {
            skinTrack.setRtSkinBalanceParam(getArSkinBlanceParam(), getArDeviceType(), getArEffectType());
        }
        //设置美颜
        setBeautyParmDegree(skinTrack, mBeautyDegreeMap);
        // Gathers brush masks from all faces so they can be loaded in one call after the loop.
        List<MTAuroraTrack.MTRTBrushMaskData> datas = new ArrayList<>(0);
        for (Long faceId : getSingleFaceMap().keySet()) {
            MTARBeautySkinModel faceModel = getSingleFaceMap().get(faceId);
            setBeautyParmDegree(skinTrack, faceId, faceModel.getBeautyDegreeMap());
            MTARBeautySkinMaterialParam[] materialParamsFace = faceModel.getMaterialParams();
            if (materialParamsFace != null) {
                MTAuroraTrack.MTMaterialParam[] faceParams = new MTAuroraTrack.MTMaterialParam[materialParamsFace.length];
                for (int i = 0; i < materialParamsFace.length; i++) {
                    MTARBeautySkinMaterialParam param = materialParamsFace[i];
                    MTAuroraTrack.MTMaterialParam mparam = new MTAuroraTrack.MTMaterialParam(param.materialPath, param.materialType);
                    faceParams[i] = mparam;
                }
                skinTrack.setMaterialFaceParams(faceId, faceParams);
            }

            Map<String, String> brushMap = faceModel.getBrushMap();
            // A null brush map skips only this face's masks; the degree and material steps for the
            // face have already run.
            if (brushMap != null) {
                for (String key : brushMap.keySet()) {
                    String imagePath = brushMap.get(key);
                    //打开笔刷图片文件
                    InputStream stream = null;
                    // An empty path, a missing file, a directory or a failed open each leave
                    // stream null; every case is only logged.
                    if (TextUtils.isEmpty(imagePath)) {
                        Logger2.d("FileUtils", "filePath is null or empty");
                    } else {
                        File file = new File(imagePath);
                        if (!file.exists()) {
                            Logger2.d("FileUtils", "filePath not exists");
                        } else if (file.isDirectory()) {
                            Logger2.d("FileUtils", "filePath is directory");
                        } else {
                            try {
                                stream = new FileInputStream(imagePath);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                                Logger2.d("FileUtils", "FileNotFoundException");
                            }
                        }
                    }
                    Bitmap bitmap = null;
                    if (stream != null) {
                        bitmap = BitmapFactory.decodeStream(stream);
                        // The stream is closed right after decoding; a failure to close is printed
                        // and otherwise ignored.
                        try {
                            stream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Logger2.d("FileUtils", "InputStream is null");
                    }
                    // The entry is added even when bitmap is null, so every brush key of every
                    // face reaches loadBeautyMaskDatas.
                    datas.add(new MTAuroraTrack.MTRTBrushMaskData(bitmap, faceId, key));
                }
            }
        }
        // Called even when no face has brushes, in which case it receives an empty array.
        skinTrack.loadBeautyMaskDatas(datas.toArray(new MTAuroraTrack.MTRTBrushMaskData[datas.size()]));

        Map<Integer, Integer> manualSwitchSubList = getManualSwitchMap();
        // Each manual switch entry is sent to the track with an integer value through
        // setBeautyParm.
        for (Integer key : manualSwitchSubList.keySet()) {
            skinTrack.setBeautyParm(key, manualSwitchSubList.get(key));
        }

        Map<Integer, Boolean> beautyAnattaForFaceControlMap = getBeautyAnattaForFaceControlMap();
        for (Integer key : beautyAnattaForFaceControlMap.keySet()) {
            skinTrack.setBeautyAnattaForFaceControl(key, beautyAnattaForFaceControlMap.get(key));
        }

        // Gender distinction is enabled before the coefficient config is loaded. Both steps are
        // skipped when the config string is null or empty.
        if (!TextUtils.isEmpty(getCoeffientParamConfig())) {
            //本地化参数
            skinTrack.setEnableBeautyGenderDistinction(isEnableBeautyGenderDistinction());
            skinTrack.loadCoeffientParameterConfig(getCoeffientParamConfig());
        }

        effect.updateEffect();
    }

    public boolean isNeedVideoSkinSegment() {
        return mNeedVideoSkinSegment;
    }

    /**
     * Adds the keys without clearing the set first. A null effectNames throws a
     * NullPointerException in the loop.
     */
    public void pushActiveEffectNames(int[] effectNames) {
        if (mActiveParams == null) {
            mActiveParams = new TreeSet<>();
        }
        for (int paramName : effectNames) {
            mActiveParams.add(paramName);
        }
    }

    /**
     * Always returns true. The active key set is read but not cleared, so each call pushes every
     * key gathered so far.
     */
    public boolean refreshModel(MTARBeautySkinEffect effect) {
        //将激活参数对应的效果名设置到轨道
        MTAuroraTrack skinTrack = (MTAuroraTrack) effect.track;

        if (mActiveParams != null && !mActiveParams.isEmpty()) {
            // Copies the sorted set into an array; keys added as 3, 1, 2 become [1, 2, 3].
            int[] entries = new int[mActiveParams.size()];
            int index = 0;
            for (Integer effectName : mActiveParams) {
                entries[index++] = effectName;
            }
            ArrayList<String> names = new ArrayList<>();

            // If the effect is invalid, or the cache field or its get() result is null, names
            // stays empty and nothing is pushed.
            if (effect.isValid()) {
                int newEntriesLen = entries.length;
                RTEffectMapHelper map = effect.rtEffectParseCache == null ? null : effect.rtEffectParseCache.get();
                if (map != null) {
                    String path = effect.model.getConfigPath();
                    for (int i = 0; i < newEntriesLen; i++) {
                        int entry = entries[i];
                        //按配置路径和参数key查找效果名
                        String effectName;
                        // A lookup needs the model's config path and a parse result cached under
                        // that path. A key with no entry in paramToEffect is logged and skipped,
                        // and the loop goes on with the next key.
                        if (path != null && path.length() != 0) {
                            RTEffectMapHelper.ParseResult configEffects = map.parseCache.get(path);
                            if (configEffects != null) {
                                effectName = configEffects.paramToEffect.get(entry);
                                if (effectName == null) {
                                    Logger2.e("RTEffectMapHelper", "findEffectNameByKey fail, key:" + entry);
                                    Logger2.e("RTEffectMapHelper", "findEffectNameByKey fail, path:".concat(path));
                                }
                            } else {
                                Logger2.e("RTEffectMapHelper", "findEffectNameByKey fail, path:".concat(path));
                                effectName = null;
                            }
                        } else {
                            Logger2.e("RTEffectMapHelper", "findEffectNameByKey fail, path isNullOrEmpty");
                            effectName = null;
                        }
                        if (effectName != null) {
                            names.add(effectName);
                            // The key is logged in hex, so key 4096 prints as 0x1000.
                            Logger2.info("MTARBeautySkinEffect", "setActiveEffectNames find:" + effectName + ", key:0x" + Long.toHexString(entry));
                        } else {
                            Logger2.e("MTARBeautySkinEffect", "setActiveEffectNames cannot find:" + entry);
                        }
                    }
                }
            }
            for (String effectName : names) {
                skinTrack.pushActiveEffectName(effectName);
            }
        }

        Logger2.info(TAG, "refreshModel");
        return true;
    }

    @Override
    public boolean refreshModelsForKeyFrames(Object param, MTITrack iTrack) {
        // The cast requires an MTAuroraTrack. An invalid track leaves the model unchanged and
        // returns false.
        MTAuroraTrack track = (MTAuroraTrack) iTrack;
        if (!TrackUtils.isTrackValid(track)) {
            return false;
        }
        setEnableKeyframe(track.getEnableKeyframe());
        // Keyframes are read from the track before the model's own list is cleared, then added
        // back one by one.
        MTIAuroraTrack.MTAuroraTrackKeyframeInfo[] keyframes = track.getKeyframes();
        removeAllKeyframes();
        for (MTIAuroraTrack.MTAuroraTrackKeyframeInfo keyframe : keyframes) {
            // param must be an MTSingleMediaClip, or the cast throws.
            MTSingleMediaClip clip = (MTSingleMediaClip) param;
            // Track times are relative to the clip, so adding the clip start converts them: 500
            // with a start of 1000 gives 1500. clampLong then bounds the result by the start time
            // and the file duration. The keyframe object from the track is changed in place.
            keyframe.time = TrackUtils.clampLong(keyframe.time + clip.getStartTime(), clip.getStartTime(), clip.getFileDuration());
            addKeyframe(keyframe);
        }
        return true;
    }

    @Override
    public boolean refreshModelsForKeyFramesByTimes(Object param, MTITrack iTrack, Set<Long> keyFrameTimeStamps) {
        if (!TrackUtils.isTrackValid(iTrack)) {
            return false;
        }
        setEnableKeyframe(iTrack.getEnableKeyframe());
        removeAllKeyframes();
        // A null or empty timestamp set leaves the model with no keyframes, yet the method still
        // returns true.
        if (keyFrameTimeStamps != null && !keyFrameTimeStamps.isEmpty()) {
            for (Long time : keyFrameTimeStamps) {
                // Each timestamp is looked up on the track and shifted by the clip start, just as
                // in refreshModelsForKeyFrames.
                MTIAuroraTrack.MTAuroraTrackKeyframeInfo frame = ((MTIAuroraTrack) iTrack).getKeyframeByTime(time);
                MTSingleMediaClip clip = (MTSingleMediaClip) param;
                frame.time = TrackUtils.clampLong(frame.time + clip.getStartTime(), clip.getStartTime(), clip.getFileDuration());
                addKeyframe(frame);
            }
        }
        return true;
    }

    public void setArDeviceType(int arDeviceType) {
        this.mArDeviceType = arDeviceType;
    }

    public void setArEffectType(int arEffectType) {
        this.mArEffectType = arEffectType;
    }

    public void setArSkinBlanceParam(String arSkinBlanceParam) {
        this.mArSkinBlanceParam = arSkinBlanceParam;
    }

    /**
     * The map setters store the caller's instance itself rather than a copy.
     */
    public void setBeautyAnattaForFaceControlMap(Map<Integer, Boolean> beautyAnattaForFaceControlMap) {
        this.mBeautyAnattaForFaceControlMap = beautyAnattaForFaceControlMap;
    }

    public void setBeautySupportFaceControlMap(Map<Integer, Boolean> beautySupportFaceControlMap) {
        this.mBeautySupportFaceControlMap = beautySupportFaceControlMap;
    }

    public void setBrushMap(Map<String, String> brushMap) {
        this.mBrushMap = brushMap;
    }

    public void setManualSwitchMap(Map<Integer, Integer> manualSwitchMap) {
        this.mManualSwitchMap = manualSwitchMap;
    }

    /**
     * Builds a new MTARBeautySkinMaterialParam with the same path and type for each engine param
     * and replaces the whole array. A null argument throws a NullPointerException.
     */
    public void setMaterialParams(MTARBeautySkinEffect.MTMediaMaterialParam[] materialParams) {
        MTARBeautySkinMaterialParam[] skinMaterialParams = new MTARBeautySkinMaterialParam[materialParams.length];
        for (int i = 0; i < materialParams.length; i++) {
            MTARBeautySkinEffect.MTMediaMaterialParam param = materialParams[i];
            skinMaterialParams[i] = new MTARBeautySkinMaterialParam(param.materialPath, param.materialType);
        }
        mMaterialParams = skinMaterialParams;
    }

    public void setNeedVideoSkinSegment(boolean isNeedVideoSkinSegment) {
        this.mNeedVideoSkinSegment = isNeedVideoSkinSegment;
    }

    public void setSingleFaceMap(Map<Long, MTARBeautySkinModel> singleFaceMap) {
        this.mSingleFaceMap = singleFaceMap;
    }
}
