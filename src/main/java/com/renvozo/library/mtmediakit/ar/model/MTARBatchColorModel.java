/*
 * Beauty model that also keeps the path of a reference image for a color-value pack, stored as
 * given without checks.
 */
package com.renvozo.library.mtmediakit.ar.model;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 色值包 Timeline 模型
 */
@Keep
public class MTARBatchColorModel extends MTARBeautyModel implements Serializable {

    private String mReferImagePath;

    public String getReferImagePath() {
        return mReferImagePath;
    }

    /**
     * 设置参考图path
     */
    public void setReferImagePath(String path) {
        mReferImagePath = path;
    }
}
