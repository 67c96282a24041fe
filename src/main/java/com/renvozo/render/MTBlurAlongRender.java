/*
 * Drives the blur-along filter of MTFilterGLRender. setBlurAlongType loads one of three 1006
 * plists, reads its default alpha and installs the data. It then turns the mask on only for Normal
 * and Line, and sets an int blurtype uniform. initGLFilter starts in Custom mode with rotation 0,
 * and setBlurAlongEnable writes either the stored default alpha or 0.
 */
package com.renvozo.render;

import com.renvozo.core.MTFilterGLRender;
import com.renvozo.core.MTFilterType;
import com.renvozo.parse.FilterData;
import com.renvozo.parse.FilterDataHelper;

public class MTBlurAlongRender extends MTFilterGLRender {
    public enum BlurAlongType {
        Blur_Normal, Blur_Line, Blur_Body, Blur_Custom
    }

    private BlurAlongType blurAlongType;
    private float blurAlongAlpha;
    private int mRotation;
    private FilterData filterData;

    public void initGLFilter() {
        setBlurAlongType(BlurAlongType.Blur_Custom, 0);
    }

    public void setBlurAlongEnable(boolean enable) {
        // Enabling restores the plist alpha rather than 1.0; disabling writes 0 without clearing
        // blurAlongAlpha, so a later enable brings it back.
        float tempAlpha = blurAlongAlpha;
        if (!enable) {
            tempAlpha = 0.0f;
        }
        changeUniformValue(MTFilterType.Filter_BlurAlong, "alpha", tempAlpha, MTFilterType.uvt_FLOAT);
    }

    public void setBlurAlongType(BlurAlongType blurAlongType, int rotation) {
        this.blurAlongType = blurAlongType;
        this.mRotation = rotation;
        int type = 0;
        switch (blurAlongType) {
            case Blur_Normal:
                filterData = FilterDataHelper.createFilterData("1006", "glfilter/1006/drawArray.plist");
                type = 1;
                break;
            case Blur_Line:
                filterData = FilterDataHelper.createFilterData("1006", "glfilter/1006/drawArray.plist");
                type = 2;
                break;
            case Blur_Body:
                filterData = FilterDataHelper.createFilterData("1006", "glfilter/1006/drawArray1.plist");
                type = 3;
                break;
            case Blur_Custom:
                filterData = FilterDataHelper.createFilterData("1006", "glfilter/1006/drawArray2.plist");
                type = 4;
                break;
            default:
                break;
        }
        blurAlongAlpha = filterData.getBlurAlongAlpha();
        setFilterData(filterData);
        // The mask flag and blurtype uniform are sent after setFilterData, so they reach the
        // filter just installed.
        boolean isNeedBlurAlong = (blurAlongType == BlurAlongType.Blur_Normal || blurAlongType == BlurAlongType.Blur_Line) ? true : false;
        isNeedBlurAlongMask(isNeedBlurAlong);
        changeUniformValue(MTFilterType.Filter_BlurAlong, "blurtype", type, MTFilterType.uvt_INT);
    }

}
