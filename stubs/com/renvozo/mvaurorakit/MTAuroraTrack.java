// Stand-in for the beauty (aurora) engine's skin track (com.renvozo.mvaurorakit.MTAuroraTrack,
// backed by the engine's native library, which no registry serves). It keeps what is set on it:
// beauty parameters (whole picture and per face), materials, masks and switches; nothing is rendered.
package com.renvozo.mvaurorakit;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MTAuroraTrack extends MTIAuroraTrack {

    /** A material (texture, lut...) the beauty effect reads, by path and type. */
    public static class MTMaterialParam {
        public String materialPath;
        public int materialType;

        public MTMaterialParam(String materialPath, int materialType) {
            this.materialPath = materialPath;
            this.materialType = materialType;
        }
    }

    /** A brush mask drawn for one face: the mask image, the face id and the brush type. */
    public static class MTRTBrushMaskData {
        public Bitmap mMaskImage;
        public long mFaceNameId;
        public String mBrushType;

        public MTRTBrushMaskData(Bitmap maskImage, long faceNameId, String brushType) {
            this.mMaskImage = maskImage;
            this.mFaceNameId = faceNameId;
            this.mBrushType = brushType;
        }
    }

    private String configPath;
    private boolean needVideoSkinSegment;
    private boolean enableBeautyGenderDistinction;
    private String coeffientParameterConfig;
    private String skinBalancePath;
    private int skinBalanceDevice;
    private int skinBalanceEffect;
    private MTMaterialParam[] materialParams;
    private MTRTBrushMaskData[] maskDatas;
    private final Map<Integer, Float> beautyParams = new HashMap<>();
    private final Map<Long, Map<Integer, Float>> faceBeautyParams = new HashMap<>();
    private final Map<Long, MTMaterialParam[]> faceMaterialParams = new HashMap<>();
    private final Map<Integer, Boolean> faceControl = new HashMap<>();
    private final List<String> activeEffectNames = new ArrayList<>();

    public MTAuroraTrack(long cPtr) {
        super(cPtr);
    }

    /** A beauty track of this config, shown from startPos for duration. */
    public static MTAuroraTrack create(String configPath, long startPos, long duration) {
        MTAuroraTrack track = new MTAuroraTrack(0);
        track.configPath = configPath;
        track.setStartPos(startPos);
        track.setDuration(duration);
        return track;
    }

    public void setBeautyParm(int param, float value) {
        beautyParams.put(param, value);
    }

    /** Switch-type parameters (manual/auto) are set as ints. */
    public void setBeautyParm(int param, int value) {
        beautyParams.put(param, (float) value);
    }

    public void setFaceBeautyParm(long faceId, int param, float value) {
        Map<Integer, Float> params = faceBeautyParams.get(faceId);
        if (params == null) {
            params = new HashMap<>();
            faceBeautyParams.put(faceId, params);
        }
        params.put(param, value);
    }

    public void setNeedVideoSkinSegment(boolean need) {
        needVideoSkinSegment = need;
    }

    public void setMaterialParams(MTMaterialParam[] params) {
        materialParams = params;
    }

    public void setMaterialFaceParams(long faceId, MTMaterialParam[] params) {
        faceMaterialParams.put(faceId, params);
    }

    public void setRtSkinBalanceParam(String path, int deviceType, int effectType) {
        skinBalancePath = path;
        skinBalanceDevice = deviceType;
        skinBalanceEffect = effectType;
    }

    public void loadBeautyMaskDatas(MTRTBrushMaskData[] datas) {
        maskDatas = datas;
    }

    public void setBeautyAnattaForFaceControl(int param, boolean enable) {
        faceControl.put(param, enable);
    }

    public void setEnableBeautyGenderDistinction(boolean enable) {
        enableBeautyGenderDistinction = enable;
    }

    public void loadCoeffientParameterConfig(String path) {
        coeffientParameterConfig = path;
    }

    /** Turns on one of the effects the config declares, by name. */
    public void pushActiveEffectName(String effectName) {
        if (!activeEffectNames.contains(effectName)) {
            activeEffectNames.add(effectName);
        }
    }
}
