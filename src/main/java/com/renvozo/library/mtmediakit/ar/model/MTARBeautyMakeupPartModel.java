package com.renvozo.library.mtmediakit.ar.model;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * One part (group) of a makeup suit: its name, id, config file and alpha.
 */
@Keep
public class MTARBeautyMakeupPartModel implements Serializable {

    private String mPartName;
    private long mPartId;
    private String mConfigPath;
    private float mPartAlpha;

    public String getPartName() {
        return mPartName;
    }

    public void setPartName(String partName) {
        this.mPartName = partName;
    }

    public long getPartId() {
        return mPartId;
    }

    public void setPartId(long partId) {
        this.mPartId = partId;
    }

    public String getConfigPath() {
        return mConfigPath;
    }

    public void setConfigPath(String configPath) {
        this.mConfigPath = configPath;
    }

    public float getPartAlpha() {
        return mPartAlpha;
    }

    public void setPartAlpha(float partAlpha) {
        this.mPartAlpha = partAlpha;
    }
}
