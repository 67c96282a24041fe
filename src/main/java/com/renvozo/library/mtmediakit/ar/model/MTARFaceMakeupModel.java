package com.renvozo.library.mtmediakit.ar.model;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The makeup of one face in multi-face mode: its suit config, suit alpha and parts.
 */
@Keep
public class MTARFaceMakeupModel implements Serializable {

    private String mConfigPath;
    private float mSuitAlpha = 1.0f;
    private List<MTARBeautyMakeupPartModel> mMakeupPartModels = new ArrayList<>();

    public MTARFaceMakeupModel(String configPath) {
        this.mConfigPath = configPath;
    }

    public String getConfigPath() {
        return mConfigPath;
    }

    public void setConfigPath(String configPath) {
        this.mConfigPath = configPath;
    }

    public float getSuitAlpha() {
        return mSuitAlpha;
    }

    public void setSuitAlpha(float suitAlpha) {
        this.mSuitAlpha = suitAlpha;
    }

    public List<MTARBeautyMakeupPartModel> getMakeupPartModels() {
        return mMakeupPartModels;
    }

    public void setMakeupPartModels(List<MTARBeautyMakeupPartModel> makeupPartModels) {
        this.mMakeupPartModels = makeupPartModels;
    }
}
