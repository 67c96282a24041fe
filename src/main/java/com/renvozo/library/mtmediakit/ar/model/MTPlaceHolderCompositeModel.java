/*
 * Describes a composite track that blends several layers: its width and height, a background clear
 * color, and an optional border with a width and a color. invalidateTrackByModel pushes these
 * values, plus the center held by the base class, onto a PlaceHolderCompositeEffect, writing each
 * one to both the effect's track and the effect's own model. Size starts at 0, the border is off
 * with zero width, and both colors start at DbHelperFactory.DEFAULT_COLOR.
 */
package com.renvozo.library.mtmediakit.ar.model;

import app.analytics.Logger2;

import androidx.annotation.Keep;

import com.renvozo.library.mtmediakit.ar.effect.model.PlaceHolderCompositeEffect;

import java.io.Serializable;

import common.DbHelperFactory;

/**
 * 支持多层级混合的 Track。
 */
@Keep
public class MTPlaceHolderCompositeModel extends MTARBaseEffectModel implements Serializable {
    private static final long serialVersionUID = -6107900226612236071L;
    private float mWidth = 0F;
    private float mHeight = 0F;
    private int mClearColor;//合成场景的背景颜色
    private boolean mEnableBorder;//是否启用描边线
    private float mBorderWidth;//描边线宽
    private int mBorderColor;//描边线颜色

    public MTPlaceHolderCompositeModel() {
        mClearColor = DbHelperFactory.DEFAULT_COLOR;
        mEnableBorder = false;
        mBorderWidth = 0F;
        // The border color copies the clear color at construction only; later setClearColor calls
        // do not change it.
        mBorderColor = mClearColor;
    }

    /**
     * - 获取描边线颜色
     */
    public int getBorderColor() {
        return mBorderColor;
    }

    /**
     * - 获取描边线宽
     */
    public float getBorderWidth() {
        return mBorderWidth;
    }

    /**
     * - 获取场景颜色
     */
    public int getClearColor() {
        return mClearColor;
    }

    /**
     * - 获取是否启用描边线
     */
    public boolean getEnableBorder() {
        return mEnableBorder;
    }

    /**
     * - 获取 Track 的高度
     */
    public float getHeight() {
        return mHeight;
    }

    /**
     * - 获取 Track 的宽度
     */
    public float getWidth() {
        return mWidth;
    }

    /**
     * layoutEffect must not be null, because its isValid is called at once. Validity is tested
     * again before each group of writes, so if the effect stops being valid partway, later values
     * are skipped while earlier ones stay applied. For each value, the track and the effect's
     * model get the same number, which keeps them in step with this model.
     */
    public void invalidateTrackByModel(PlaceHolderCompositeEffect layoutEffect) {
        float width = getWidth();
        float height = getHeight();
        if (layoutEffect.isValid()) {
            layoutEffect.track.setWidthAndHeight(width, height);
            layoutEffect.model.setWidth(width);
            layoutEffect.model.setHeight(height);
        }

        float centerX = getCenterX();
        float centerY = getCenterY();
        // Unlike every other step in this method, this call is not guarded by isValid.
        layoutEffect.applyCenter(centerX, centerY);

        int clearColor = getClearColor();
        if (layoutEffect.isValid()) {
            layoutEffect.track.setClearColor(clearColor);
            layoutEffect.model.setClearColor(clearColor);
        }
        boolean enableBorder = getEnableBorder();
        if (layoutEffect.isValid()) {
            layoutEffect.track.setEnableBorder(enableBorder);
            layoutEffect.model.setEnableBorder(enableBorder);
        }
        float borderWidth = getBorderWidth();
        if (layoutEffect.isValid()) {
            layoutEffect.track.setBorderWidth(borderWidth);
            layoutEffect.model.setBorderWidth(borderWidth);
        }
        int borderColor = getBorderColor();
        if (layoutEffect.isValid()) {
            layoutEffect.track.setBorderColor(borderColor);
            layoutEffect.model.setBorderColor(borderColor);
        }
        Logger2.debug("MTARBaseEffectModel", "invalidateTrackByModel");
    }

    public void setBorderColor(int borderColor) {
        mBorderColor = borderColor;
    }

    public void setBorderWidth(float borderWidth) {
        mBorderWidth = borderWidth;
    }

    public void setClearColor(int clearColor) {
        mClearColor = clearColor;
    }

    public void setEnableBorder(boolean enableBorder) {
        mEnableBorder = enableBorder;
    }

    /**
     * - 更新 Track 的高度
     */
    public void setHeight(float height) {
        mHeight = height;
    }

    /**
     * - 更新 Track 的宽度
     */
    public void setWidth(float width) {
        mWidth = width;
    }
}
