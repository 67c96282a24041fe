package com.renvozo.library.mtmediakit.aurora.model;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * A material of the skin beauty effect as the model saves it: its path and type.
 */
@Keep
public class MTARBeautySkinMaterialParam implements Serializable {

    public String materialPath;
    public int materialType;

    public MTARBeautySkinMaterialParam(String materialPath, int materialType) {
        this.materialPath = materialPath;
        this.materialType = materialType;
    }
}
